/*
 * Serializable user record; decoding fills pwd, bio and time with their defaults when those fields
 * are absent.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Long,
    val name: String,
    val pwd: String? = "",
    val qq: String,
    val bio: String? = "",
    val time: Long? = 0,
    val level: Long
)
