/*
 * Shows toasts through an application context stored by init, which must run before showToast.
 * Until init runs, showToast only logs an error and returns.
 */
package org.telnevel.fm.ui.api

import android.content.Context
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Toast 工具类，使用前需要先调用 init 初始化
 *
 * 用法：
 * ToastUtil.init(this)
 * ToastUtil.showToast("Hello World")
 */
object ToastUtil {

    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        val ctx = appContext
        if (ctx == null) {
            Log.e("ToastUtil", "ToastUtil not initialized!")
            return
        }
        // Posting to the main dispatcher lets callers on any thread show a toast, and each call
        // gets its own scope.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(ctx, message, duration).show()
        }
    }
}
