/*
 * Function object that shows the comment sheet by setting the shared flag to true.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState

internal class CommentsDialogOpenSheet(
    private val showCommentSheet: MutableState<Boolean>,
) : () -> Unit {
    public override fun invoke() {
        showCommentSheet.value = true
    }
}
