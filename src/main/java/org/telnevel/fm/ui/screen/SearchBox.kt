/*
 * Draws a single-line, full-width text field inside 5 dp of padding, with its text held in the
 * caller's key state. Each edit is written straight back to key, so the text shown always comes
 * from that shared state. The look around the raw text field comes from SearchRouteDecoration,
 * which also gets the navigation controller, the view model and the same key.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.telnevel.fm.ui.model.SearchVm

@Composable
internal fun SearchBox(key: MutableState<String>, navController: NavController, vm: SearchVm) {
    Box(modifier = Modifier.padding(5.dp)) {
        // Reading key through a delegate makes this block recompose when the query changes.
        val text by key
        BasicTextField(
            value = text,
            onValueChange = { key.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Start),
            singleLine = true,
            decorationBox = { SearchRouteDecoration(navController, vm, key, it) }
        )
    }
}
