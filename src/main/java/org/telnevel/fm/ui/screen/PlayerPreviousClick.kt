package org.telnevel.fm.ui.screen

/**
 * Wraps a callback so that each invoke calls onPreviousClick once.
 */
internal class PlayerPreviousClick(
    private val onPreviousClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPreviousClick()
    }
}
