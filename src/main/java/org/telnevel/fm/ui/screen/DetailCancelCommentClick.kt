package org.telnevel.fm.ui.screen

import org.telnevel.fm.ui.model.DetailVm

/**
 * Click handler that forwards to vm.cancelComment and keeps no state.
 */
internal class DetailCancelCommentClick(
    private val vm: DetailVm,
) : () -> Unit {
    override fun invoke() {
        vm.cancelComment()
    }
}
