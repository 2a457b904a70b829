/*
 * Wraps one URL string in a class that kotlinx.serialization can encode and decode.
 */
package org.telnevel.fm.ui

import kotlinx.serialization.Serializable

@Serializable
data class WebView(val url: String)
