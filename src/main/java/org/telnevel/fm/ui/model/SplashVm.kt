/*
 * Counts down three seconds from creation, publishing the seconds left in timeLeft and setting
 * toMain when the timer finishes or skip is called. Observers watch both flows to update the
 * splash screen and move on.
 */
package org.telnevel.fm.ui.model

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class SplashVm : ViewModel() {

    val timeLeft = MutableStateFlow(0L)

    val toMain = MutableStateFlow(false)

    private var timer: CountDownTimer? = null

    init {
        doDelayNext()
    }

    private fun doDelayNext() {
        timer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so adding one rounds partial seconds up:
                // 2999 ms gives 3 and 999 ms gives 1.
                timeLeft.value = millisUntilFinished / 1000 + 1
            }

            override fun onFinish() {
                toNext()
            }
        }.start()
    }

    private fun toNext() {
        toMain.value = true
    }

    fun skip(){
        timer?.cancel()
        toNext()
    }

    // Leaving the splash before the countdown ends stops the timer with the model.
    override fun onCleared() {
        timer?.cancel()
    }
}
