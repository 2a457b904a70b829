/*
 * Serializable route naming a feed destination by its numeric pid.
 */
package org.telnevel.fm.ui

import kotlinx.serialization.Serializable

@Serializable
data class Feed(val pid: Long)
