/*
 * Shows a registration form whose three text inputs are kept in saveable state and read only when
 * the button is pressed. The button passes their current values and a LoginDataStore built from
 * the screen's context to the view model's register call. Both the back icon and the register
 * callback leave the screen by popping the navigation back stack.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.model.LoginDataStore
import org.telnevel.fm.ui.model.LoginVm

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterRoute(
    vm: LoginVm = viewModel()
) {
    val controller = LocalNavController.current
    val context = LocalContext.current
    // rememberSaveable keeps each field's text across configuration changes and saved-state
    // restoration, and each field starts as an empty string.
    val qq = rememberSaveable { mutableStateOf("") }
    val userName = rememberSaveable { mutableStateOf("") }
    val passWord = rememberSaveable { mutableStateOf("") }
    Scaffold(

        topBar = {
            CenterAlignedTopAppBar(title = {}, navigationIcon = {
                IconButton({ controller.popBackStack() }) {
                    // The top bar's container colour is set to transparent further down, so only
                    // this back icon stands out above the form.
                    Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                }
            }
                , colors = TopAppBarDefaults.topAppBarColors(Transparent))
        },
    ) { contentPadding ->
        Column(
            Modifier.fillMaxSize().padding(contentPadding).padding(10.dp)
            , verticalArrangement = Arrangement.spacedBy(10.dp)
            , horizontalAlignment = Alignment.Start
        ) {
            // Each field writes every edit straight back into its state holder, so the button
            // always reads the latest text.
            UserTextField(qq.value, { qq.value = it }, "请输入qq或邮箱")
            UserTextField(userName.value, { userName.value = it }, "请输入用户名")
            UserTextField(passWord.value, { passWord.value = it }, "请输入密码", PasswordVisualTransformation())
            Button(
                {
                    // The arguments go in the order username, password, qq, which differs from the
                    // on-screen order, so reordering them would mix up the values. A new
                    // LoginDataStore is built on each press.
                    vm.register(userName.value, passWord.value, qq.value, LoginDataStore(context)) {
                        // Returning to the previous screen happens only when register invokes this
                        // callback.
                        controller.popBackStack()
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                content = ComposableSingletonsRegisterRouteKt.registerButtonText
                )
        }

    }
}
