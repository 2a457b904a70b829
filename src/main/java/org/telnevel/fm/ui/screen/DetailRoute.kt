/*
 * Builds a Compose playback detail screen driven by a `DetailVm`. `DetailPage` collects the view
 * model's state flows and splits the detail's `videos` string into an episode list. On first entry
 * it starts loading and playback, then hosts a top bar, the cover-and-controls body, and two
 * optional dialogs. `NetworkImageColorPalette` loads the cover with Coil and tints the background
 * with a Palette dominant color. It sends slider, button and tab events back to the view model.
 * Tabs 1 and 2 raise view model flags that `DetailPage` observes to show the episode list or the
 * comments dialog.
 */
package org.telnevel.fm.ui.screen

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.palette.graphics.Palette
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.api.asFormatTimeString
import org.telnevel.fm.ui.api.getSuo
import org.telnevel.fm.ui.model.DetailVm
import org.telnevel.fm.ui.model.PlaybackState
import org.telnevel.fm.ui.model.Song
import unnamed.Prefs

@Composable
fun DetailPage(song: Song, vm: DetailVm = viewModel()) {
    // The `as` casts throw ClassCastException unless the local context is a ComponentActivity and
    // the provided controller is a NavHostController.
    val activity = LocalContext.current as ComponentActivity
    val controller = LocalNavController.current as NavHostController
    // Transparent dark system bars let the tinted background run behind them; the Scaffold inner
    // padding passed down keeps the content clear of the bars.
    activity.enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
        navigationBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
    )
    // Reading each collected state's value below subscribes DetailPage, so any change in these
    // flows recomposes the whole page.
    val model = vm.detail.collectAsState()
    val nowPlaying = vm.nowPlaying.collectAsState()
    val showList = vm.showList.collectAsState()
    val showComment = vm.showComment.collectAsState()
    val playbackState = vm.playbackState.collectAsState()
    val currentPosition = vm.currentPosition.collectAsState()
    val i = vm.i.collectAsState()
    val value = model.value
    // Each line of `videos` is split on "$", so "A$u1\nB$u2" gives [["A","u1"],["B","u2"]]. An
    // empty string gives [[""]]. The index from `vm.i` must name an existing line, and nowPlay is
    // field 0 of that line.
    val list = value.videos.split("\n").map { it.split("$") }
    val nowIndex = i.value
    val nowPlay = list[nowIndex][0]
    // Replaces the default back action: pauses through the view model first, then pops this
    // destination.
    BackHandler {
        vm.pause()
        controller.popBackStack()
    }
    // The constant key runs this once each time DetailPage enters composition. If playback is
    // already running, the current track is kept. Otherwise the song is loaded and item 0 starts.
    LaunchedEffect(false) {
        if (playbackState.value.isPlaying) return@LaunchedEffect
        vm.loadData(song, activity)
        vm.startPlay(0)
    }
    // Read synchronously on every recomposition and handed only to the header.
    val username = Prefs.getStringSync("name")
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { DetailHeaderContent(model, nowPlay, vm, username) },
                navigationIcon = { DetailBackButton(vm, controller) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                )
            )
        },
    ) {
        // `it` is the Scaffold inner padding, which clears the transparent top bar.
        NetworkImageColorPalette(
            imageUrl = getSuo(value.content),
            currentPosition = currentPosition.value,
            playbackState = playbackState.value,
            vm = vm,
            padding = it,
            content = value.content,
        )
        // Each dialog is composed only while its view model flag is true; the tab bar below sets
        // those flags.
        if (showList.value) MyMusicListDialog(
            datum = list,
            nowPlaying = nowPlaying.value,
            onItemPlayListClick = DetailPlayClick(vm),
            onDismissRequest = DetailCancelListClick(vm)
        )
        // Comments are keyed by the route's `song.id`, not by the loaded detail.
        if (showComment.value) CommentsDialog(
            pid = song.id,
            onDismissRequest = DetailCancelCommentClick(vm),
        )
    }
}

@Composable
fun NetworkImageColorPalette(
    imageUrl: String,
    currentPosition: Long,
    playbackState: PlaybackState,
    vm: DetailVm,
    padding: PaddingValues,
    content: String,
) {
    val initialColor = MaterialTheme.colorScheme.onTertiaryContainer
    // Starts from the theme color and survives recomposition; the image callback replaces it once
    // the cover loads.
    var dominantColor by remember { mutableStateOf(initialColor) }
    val context = LocalContext.current
    // Hardware bitmaps cannot be read pixel by pixel, so disabling them gives Palette a software
    // bitmap to sample.
    val imageRequest = ImageRequest.Builder(context).data(imageUrl).allowHardware(false).build()

    val painter = rememberAsyncImagePainter(
        model = imageRequest, onState = { state ->
            if (state is AsyncImagePainter.State.Success) {
                // Copies to a mutable ARGB_8888 bitmap so Palette always receives a pixel format
                // it can read.
                val bitmap = state.result.drawable.toBitmap().copy(Bitmap.Config.ARGB_8888, true)
                // clearFilters drops Palette's default filter so near-black and near-white colors
                // can also win. White is the fallback when no swatch is found.
                val palette = Palette.from(bitmap).clearFilters().generate()
                dominantColor = Color(palette.getDominantColor(Color.White.toArgb()))
            }

        })
    // The opaque black layer under a 70% alpha tint keeps the background dark and non-transparent
    // whatever color is extracted.
    Box(
        Modifier
            .background(Color.Black)
            .background(
                dominantColor.copy(alpha = 0.7f)
            )
            .padding(padding), contentAlignment = Alignment.TopStart
    ) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(20.dp)) {

            Surface(
                modifier = Modifier.fillMaxWidth(), color = Color.Transparent
            ) {
                // Square frame; Crop fills it without letterboxing.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.aspectRatio(1f).clip(MaterialTheme.shapes.small).background(
                        MaterialTheme.colorScheme.outline.copy(alpha = 0.1f)
                    ),
                    contentScale = ContentScale.Crop
                )
            }
            ProgressInfo(
                currentPosition = currentPosition,
                duration = playbackState.durationFormat,
                onSeek = { position -> vm.seekTo(position.toLong()) })
            PlayerMediaButtons(
                isPlaying = playbackState.isPlaying,
                onPreviousClick = { vm.prevPlay() },
                onPlayOrPauseClick = { vm.play() },
                onNextClick = { vm.nextPlay() },
            )
            Spacer(Modifier.height(20.dp))
            Row(
                Modifier.fillMaxWidth(), Arrangement.Center, Alignment.Top
            ) {
                // `current` is fixed to the first label, so the highlight never moves. Index 1
                // opens the episode list, index 2 opens comments, and index 0 does nothing.
                TabBar(listOf("简介", "选集", "评论"), "简介", onSelect = { id ->
                    if (id == 2) vm.showComment()
                    if (id == 1) vm.showList()
                }, true)
            }
            Box(
                Modifier.padding(vertical = 20.dp).clip(RoundedCornerShape(10.dp)).background(
                    Color.White.copy(alpha = .1f)
                ), contentAlignment = Alignment.TopStart
            ) {
                // Before display, the text has the `getSuo(content)` result and every "[图片:]"
                // marker removed, then each "\n\n" pair. For example, "a\n\n\nb" becomes "a\nb".
                Text(
                    content.replace(
                        getSuo(content), ""
                    ).replace("[图片:]", "").replace("\n\n", ""),
                    Modifier.padding(10.dp),
                    color = Color.White,
                )
            }

        }
    }
}

@Composable
fun ProgressInfo(
    currentPosition: Long, duration: Long, onSeek: (Float) -> Unit, modifier: Modifier = Modifier
) {
    Column(modifier.fillMaxWidth().padding(vertical = 15.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                currentPosition.asFormatTimeString(),
                color = Color.White,
                style = MaterialTheme.typography.bodySmall
            )
            // The range runs from 0 to `duration`; a zero duration gives the empty range 0f..0f.
            // onValueChange fires on every drag step, so onSeek runs continuously while dragging.
            // The empty thumb hides the handle but leaves the track draggable.
            Slider(
                value = currentPosition.toFloat(),
                onValueChange = onSeek,
                modifier = Modifier.fillMaxWidth().weight(1f),
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.primary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = Color.White.copy(alpha = 0.4f),
                ),
                thumb = {},
                valueRange = 0f..duration.toFloat()
            )
            Text(
                duration.asFormatTimeString(),
                color = Color.White,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
fun PlayerMediaButtons(
    isPlaying: Boolean,
    onPreviousClick: () -> Unit,
    onPlayOrPauseClick: () -> Unit,
    onNextClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(30.dp))
        // The button's own onClick is empty. Only taps on the 36dp icon, through its clickable,
        // reach onPreviousClick.
        IconButton(onClick = { }, content = {
            Icon(
                Icons.Default.SkipPrevious, null, Modifier.size(36.dp).clickable { onPreviousClick() }, Color.White
            )
        })
        FilledIconButton(
            onClick = onPlayOrPauseClick,
            modifier = Modifier.padding(5.dp).size(46.dp),
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = Color.White)
        ) {
            // Shows PlayArrow while not playing and Pause while playing; both states send the same
            // callback.
            Icon(
                if (!isPlaying) Icons.Default.PlayArrow else Icons.Default.Pause,
                null,
                Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        IconButton(
            onClick = onNextClick,
            content = {
                Icon(
                    Icons.Default.SkipNext, null, Modifier.size(36.dp), Color.White
                )
            },
        )
        Spacer(Modifier.width(30.dp))
    }
}

@Composable
fun TabBar(
    list: List<String>,
    current: String,
    onSelect: (Int) -> Unit,
    light: Boolean = false,
) {
    Row(
        Modifier.wrapContentHeight(),
        Arrangement.Start,
        Alignment.CenterVertically,
    ) {
        // Each tab gets a remembered interaction source, so with `indication = null` the tap gives
        // no ripple.
        list.forEachIndexed { i, s ->
            val interaction = remember { MutableInteractionSource() }
            // Selection is plain string equality, so any labels equal to `current` are all
            // highlighted.
            val isSelected = s == current
            // IntrinsicSize.Max sizes the box to its text, so the underline's fillMaxWidth matches
            // the label width. The light style pads 10dp on both sides; the default style pads 0dp
            // before and 15dp after.
            Box(
                Modifier.width(IntrinsicSize.Max)
                    .padding(start = if (light) 10.dp else 0.dp, end = if (light) 10.dp else 15.dp, top = 10.dp)
                    .clickable(interactionSource = interaction, indication = null) { onSelect(i) },
                contentAlignment = Alignment.TopStart
            ) {
                // The 6dp bar is drawn first, at the bottom, so the text sits on top. Unselected
                // tabs keep it but make it transparent, so the layout does not shift between
                // states.
                Box(
                    Modifier.align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(
                            if (isSelected){
                                if (light) Color.White.copy(.6f) else MaterialTheme.colorScheme.primary
                            } else Color.Transparent
                        )
                )
                Text(
                    s,
                    color = if (light) Color.White else MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}
