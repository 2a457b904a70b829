package org.telnevel.fm.ui.screen

import org.telnevel.fm.ui.model.DetailVm

/**
 * Click handler that passes the given index unchanged to vm.startPlay, with no checks.
 */
internal class DetailPlayClick(
    private val vm: DetailVm,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        vm.startPlay(index)
    }
}
