/*
 * Binds a row index to a click callback so the callback takes no arguments.
 */
package org.telnevel.fm.ui.screen

internal class MyMusicListItemClick(
    private val onItemPlayListClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onItemPlayListClick(index)
    }
}
