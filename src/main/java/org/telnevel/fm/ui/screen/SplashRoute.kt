/*
 * Shows a full-screen splash: a remotely loaded picture fills the top, the app logo and name sit
 * below it, and a top-right button shows a countdown. SplashRoute reads two flows from SplashVm.
 * timeLeft supplies the button label, and toMain, once true, sends the user to Home through the
 * nav controller taken from the composition local. Pressing the button calls vm.skip().
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import org.telnevel.fm.R
import org.telnevel.fm.ui.Home
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.model.SplashVm

@Composable
fun SplashRoute(vm: SplashVm = viewModel()) {
    val controller = LocalNavController.current
    // timeLeft is collected with lifecycle awareness, so updates pause while the screen is below
    // STARTED. toMain uses plain collectAsState and keeps collecting for as long as it is
    // composed.
    val time by vm.timeLeft.collectAsStateWithLifecycle()
    val toMain by vm.toMain.collectAsState()
    // Leave the splash screen once the view model signals it is done
    if (toMain) {
        // The constant key makes the effect launch only when this branch enters composition, so
        // recompositions while toMain stays true do not navigate again. If toMain turns false and
        // then true again, the branch re-enters and the effect runs once more.
        LaunchedEffect(true) {
            controller.navigate(Home)
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The painter is remembered, so recomposition, such as each countdown tick, does not
            // start a new load.
            val painter =
                rememberAsyncImagePainter("https://dd-static.jd.com/ddimgp/jfs/t20261104/334575/32/18710/394252/68db8ca0F946a608c/ba2e583b1f334982.jpg")
            // weight(1f) gives the image all the height left after the fixed 100 dp row. Crop
            // fills the full width and trims the overflow.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Crop,
                painter = painter,
                contentDescription = null
            )
            Row(
                modifier = Modifier.height(100.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically

            ) {
                Image(
                    modifier = Modifier
                        .size(50.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    painter = painterResource(R.drawable.danmu_logo),
                    contentDescription = null,
                )
                Spacer(Modifier.width(15.dp))
                Text(
                    stringResource(R.string.app_name),
                    fontSize = 24.sp,
                    color = Color.Black,
                )

            }
        }
        // The button comes after the Column in the Box, so it is drawn over the image in the
        // top-end corner.
        Button(
            onClick = {
                vm.skip()
            },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 30.dp, end = 10.dp)
        ) {
            // The label is the raw value of timeLeft, so a value of 3 shows as "3".
            Text(
                time.toString(),
                color = Color.White,
                fontSize = 18.sp
            )
        }

    }
}
