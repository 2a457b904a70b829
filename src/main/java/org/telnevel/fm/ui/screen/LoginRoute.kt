/*
 * Builds a login screen in Compose and a styled text field it uses. LoginRoute keeps the typed
 * user name and password in saveable local state and draws them through two UserTextField
 * instances. Tapping the button hands both values, a LoginDataStore made from the current context
 * and a callback that pops the back stack to LoginVm.login. The top bar's back arrow also pops the
 * back stack, and a centred text link navigates to Register. Both screen actions rely on a
 * NavController supplied through LocalNavController.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.Register
import org.telnevel.fm.ui.model.LoginDataStore
import org.telnevel.fm.ui.model.LoginVm
import org.telnevel.fm.ui.theme.md_theme_second_button_link

/**
 * The opt-in is needed because CenterAlignedTopAppBar is an experimental Material3 API. By
 * default, vm comes from viewModel(), so it is tied to the current ViewModelStoreOwner and
 * survives recomposition and configuration changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginRoute(vm: LoginVm = viewModel()) {
    // This context is read during composition but used inside the click lambda, where each tap
    // builds a fresh LoginDataStore from it.
    val context = LocalContext.current
    val controller = LocalNavController.current
    // rememberSaveable stores these strings in saved instance state, so typed text survives
    // rotation and activity recreation, while plain remember would lose it.
    var name by rememberSaveable { mutableStateOf("") }
    var pwd by rememberSaveable { mutableStateOf("") }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = { controller.popBackStack() }) {
                        // A null contentDescription gives screen readers no label for this back
                        // button.
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                )
            )
        }, content = { values ->
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(values)
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                UserTextField(
                    value = name,
                    onValueChange = { name = it },
                    placeholder = "请输入用户名或qq"
                )
                // PasswordVisualTransformation masks only what is drawn, so pwd still holds the
                // real characters that are passed to login.
                UserTextField(
                    value = pwd,
                    onValueChange = { pwd = it },
                    placeholder = "请输入密码",
                    visualTransformation = PasswordVisualTransformation()
                )
                // The current field values are passed as they are, empty or not. The
                // screen closes only once the view model reports a successful login.
                Button(
                    onClick = { vm.login(name, pwd, LoginDataStore(context)) { controller.popBackStack() } },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp),
                    colors = ButtonDefaults.buttonColors(
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    )
                ) { Text(text = "立即登录") }
                // The Row fills the width and centres its content, which keeps the register link
                // in the middle of the screen.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Register has to be a destination in the nav graph, or navigate throws
                    // IllegalArgumentException.
                    Text(
                        text = "注册",
                        Modifier.clickable(onClick = { controller.navigate(Register) }),
                        color = md_theme_second_button_link,
                    )
                }
            }
        })
}


/**
 * The field is stateless: the caller owns value, and onValueChange must write the new text back
 * into that state, or typing has no visible effect.
 */
@Composable
fun UserTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // With singleLine set, the field scrolls horizontally rather than wrapping, and the Enter key
    // does not insert a newline.
    BasicTextField(
        value,
        onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Start),
        singleLine = true,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The rounded Surface gives the field its background and 8dp corners, and the
                // outer Box stretches it to the full width.
                Surface(shape = RoundedCornerShape(8.dp)) {
                    // Placeholder is shown while the field is empty
                    Box(modifier = Modifier.padding(10.dp)) {
                        // The placeholder and innerTextField share one Box and overlap at the same
                        // padded origin. For example, once the value becomes "a", the placeholder
                        // is removed and only the typed text remains.
                        if (value.isEmpty()) {
                            Text(text = placeholder)
                        }
                        // The decoration box has to call innerTextField exactly once, or the
                        // editable text is not shown.
                        innerTextField()
                    }
                }
            }
        }
    )
}
