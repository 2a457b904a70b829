package org.telnevel.fm

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import org.telnevel.fm.ui.MyApp
import org.telnevel.fm.ui.api.ToastUtil
import unnamed.Prefs

/**
 * The launcher activity: sets up toasts and the stored settings, then shows the app's nav graph.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToastUtil.init(this)
        Prefs.init(this)
        setContent { MyApp(rememberNavController()) }
    }
}
