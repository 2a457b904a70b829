/*
 * Bookmark click that sends the song id and username to vm.updatePostUv, then logs uv under an
 * episodeName tag.
 */
package org.telnevel.fm.ui.screen

import android.util.Log
import androidx.compose.runtime.State
import org.telnevel.fm.ui.model.DetailVm
import org.telnevel.fm.ui.model.Song

internal class DetailPostUvClick(
    private val vm: DetailVm,
    private val username: String,
    private val episodeName: String,
    private val detail: State<Song>,
) : () -> Unit {
    override fun invoke() {
        // detail.value is read at click time, so the current song's id is sent.
        vm.updatePostUv(detail.value.id, username)
        Log.d(episodeName, detail.value.uv ?: "")
    }
}
