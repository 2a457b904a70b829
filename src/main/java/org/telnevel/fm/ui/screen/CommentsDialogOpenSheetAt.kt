package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState

/**
 * Fits a callback slot that takes a Long, so it can open the sheet.
 */
internal class CommentsDialogOpenSheetAt(
    private val showCommentSheet: MutableState<Boolean>,
) : (Long) -> Unit {
    // The value passed in is ignored; the sheet is only opened.
    public override fun invoke(value: Long) {
        showCommentSheet.value = true
    }
}
