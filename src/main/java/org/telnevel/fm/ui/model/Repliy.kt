/*
 * Defines a serializable record for one reply and its poster's details.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

/**
 * Nullable fields fall back to their defaults when absent; every other field must be present to
 * decode.
 */
@Serializable
data class Repliy(
    val id: Long,
    val rid: Long? = 0,
    val rstr: String? = "",
    val content: String,
    val uviptime: Long? = 0,
    val uv: String? = "",
    val pid: Long,
    val time: String,
    val uname: String,
    val uid: Long,
    val ulevel: Long,
    val uqq: String
)
