/*
 * The search route's top bar holds the typed key in saveable state and reports every change upward
 * through onKeyChange. SearchBox edits that same MutableState, so the effect keyed on its value
 * sees each keystroke. The back and search buttons simply call the callbacks they are given, and
 * SearchRouteDecoration draws the empty-field hint beneath the text field.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.model.SearchVm

/**
 * The search bar: back, the key in SearchBox, and the search button. Every edit of the key is
 * handed to onKeyChange.
 */
@Composable
internal fun SearchRouteTopBarTitle(onKeyChange: (String) -> Unit, onBack: () -> Unit, onSearch: () -> Unit) {
    // rememberSaveable keeps the typed key through configuration changes such as rotation.
    val key = rememberSaveable { mutableStateOf("") }
    // Keyed on the text, the effect restarts on every change, so onKeyChange gets each value. That
    // includes the empty key of the first composition.
    LaunchedEffect(key.value) { onKeyChange(key.value) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = "返回")
        }
        // weight(1f) gives the field all the width left over between the back and search buttons.
        Box(Modifier.weight(1f)) {
            // SearchBox gets the MutableState itself, so its edits land in the state that the
            // effect above watches.
            SearchBox(key, LocalNavController.current, viewModel<SearchVm>())
        }
        TextButton(onClick = onSearch) {
            Text("搜索")
        }
    }
}

/**
 * The field's decoration: a hint while the key is empty, under the text itself.
 */
@Composable
internal fun SearchRouteDecoration(
    navController: NavController,
    vm: SearchVm,
    key: MutableState<String>,
    innerTextField: @Composable () -> Unit,
) {
    Box {
        // The hint sits in the same Box as the field and is drawn first, so the field's text lies
        // over it. It vanishes with the first character.
        if (key.value.isEmpty()) {
            Text("请输入关键词", color = MaterialTheme.colorScheme.outline)
        }
        innerTextField()
    }
}
