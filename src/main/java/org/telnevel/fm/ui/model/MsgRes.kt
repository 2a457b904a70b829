/*
 * Holds an integer code and message text, serializable with kotlinx.serialization.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class MsgRes(
    val code: Int,
    val msg: String,
)
