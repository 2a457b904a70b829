package org.telnevel.fm.ui.screen

import org.telnevel.fm.ui.model.DetailVm

/**
 * Click handler that forwards to vm.cancelList and keeps no state.
 */
internal class DetailCancelListClick(
    private val vm: DetailVm,
) : () -> Unit {
    override fun invoke() {
        vm.cancelList()
    }
}
