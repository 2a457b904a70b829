/*
 * Generic serializable reply holding a status code and optional item list.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class FetchRes<T>(
    val code: Int,
    val data: List<T>? = null
)
