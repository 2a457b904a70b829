/*
 * Starts a search with the query held in the shared key state, read at call time.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState
import org.telnevel.fm.ui.model.SearchVm

internal class SearchRouteOnSearch(
    private val vm: SearchVm,
    private val keyState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        vm.searchData(keyState.value)
    }
}
