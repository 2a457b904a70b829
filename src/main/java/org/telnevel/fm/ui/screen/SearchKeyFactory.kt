/*
 * Creates a new mutable string state on each call, starting out empty.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object SearchKeyFactory : () -> MutableState<String> {
    override fun invoke() = mutableStateOf("")
}
