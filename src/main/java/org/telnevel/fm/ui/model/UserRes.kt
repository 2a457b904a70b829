/*
 * Serializable response holding a code, a token and an optional payload of type T, left null when
 * absent.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class UserRes<T>(
    val code: Int,
    val token: String,
    val user : T? = null
)
