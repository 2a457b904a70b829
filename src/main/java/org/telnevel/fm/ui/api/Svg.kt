/*
 * Composable helpers that build Coil painters able to decode SVG, either from any model or from a
 * path inside the app's assets, plus an Icon wrapper that draws an asset at a fixed 28dp with a
 * tint. Both painter functions default to one shared ImageLoader. It is stored in a file-level
 * variable when first built, so later compositions reuse the same memory and disk caches instead
 * of building new ones. Callers only choose the source, and the loading, caching and SVG decoding
 * come from that loader.
 */
package org.telnevel.fm.ui.api

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import java.io.File

@Composable
fun rememberSvgPainter(
    model: Any?,
    imageLoader: ImageLoader = rememberImageLoader(),
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
): AsyncImagePainter {
    // Arguments are passed by position to Coil's rememberAsyncImagePainter, so their order must
    // match its parameter list.
    return rememberAsyncImagePainter(model, imageLoader, transform, onState, contentScale, filterQuality)
}

@Composable
fun rememberAssetsPainter(
    path: String,
    imageLoader: ImageLoader = rememberImageLoader(),
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
): AsyncImagePainter {
    // The path is relative to the assets root, so "icons/home.svg" becomes an asset URI ending in
    // "android_asset/icons/home.svg".
    return rememberAsyncImagePainter(
        "file:///android_asset/$path", imageLoader, transform, onState, contentScale, filterQuality
    )
}

@Composable
fun SvgIcon(
    path: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) {
    // The tint applies to the whole icon and defaults to the surrounding content color.
    Icon(
        painter = rememberAssetsPainter(path),
        contentDescription = contentDescription,
        modifier = modifier.size(28.dp),
        tint = tint,
    )
}

// One loader for the app, so a single disk cache manages image_cache.
private var imageLoader: ImageLoader? = null

/**
 * The context defaults to the application context, so the cached loader does not keep an Activity
 * alive after it is gone.
 */
@Composable
private fun rememberImageLoader(context: Context = LocalContext.current.applicationContext): ImageLoader {
    // Built by the first call site and kept with the application context; later ones reuse it.
    return remember {
        // The elvis check returns the cached loader when one exists, and builds and stores a new
        // loader only when it is still null.
        imageLoader ?: ImageLoader
            .Builder(context)
            .components {
                // This SVG factory lets the loader decode SVG sources, which are the main content
                // of the asset icons.
                add(SvgDecoder.Factory())
            }.memoryCache {
                // The memory cache may use up to a quarter of the memory available to the app.
                MemoryCache
                    .Builder(context)
                    .maxSizePercent(0.25)
                    .build()
            }.diskCache {
                // Capped at 2% of free disk space.
                DiskCache
                    .Builder()
                    .directory(File(context.cacheDir, "image_cache"))
                    .maxSizePercent(0.02)
                    .build()
            }.build().also { imageLoader = it }
    }
}
