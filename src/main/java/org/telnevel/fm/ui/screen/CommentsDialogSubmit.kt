/*
 * Sends non-empty text through the view model's comment call with the held id, then closes the
 * comment sheet.
 */
package org.telnevel.fm.ui.screen

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import org.telnevel.fm.ui.model.LoginDataStore
import org.telnevel.fm.ui.model.LoginVm

internal class CommentsDialogSubmit(
    private val cvm: LoginVm,
    private val pid: Long,
    private val context: ComponentActivity,
    private val showCommentSheet: MutableState<Boolean>,
) : (String) -> Unit {
    public override fun invoke(text: String) {
        // Only exactly empty text is skipped, so whitespace-only text is still sent.
        if (text != "") {
            cvm.comment(
                text,
                pid,
                0L,
                LoginDataStore(context),
            )
        }

        showCommentSheet.value = false
    }
}
