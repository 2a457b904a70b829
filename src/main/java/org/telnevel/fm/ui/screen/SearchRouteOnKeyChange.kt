/*
 * Stores each typed query in the shared key state without starting a search.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState

internal class SearchRouteOnKeyChange(private val keyState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        keyState.value = it
    }
}
