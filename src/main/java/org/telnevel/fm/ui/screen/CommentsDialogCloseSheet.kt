/*
 * Function object that hides the comment sheet by setting the shared flag to false.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState

internal class CommentsDialogCloseSheet(
    private val showCommentSheet: MutableState<Boolean>,
) : () -> Unit {
    public override fun invoke() {
        showCommentSheet.value = false
    }
}
