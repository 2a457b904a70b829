/*
 * Holds one comment with its author details and nested replies, encoded and decoded by
 * kotlinx.serialization.
 */
package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from input, and nullable ones also accept null.
 */
@Serializable
data class Comment(
    val id: Long,
    val content: String,
    val uv: String?="",
    val pid: Long?=0,
    val rid: Long?=0,
    val rstr: String?="",
    val time: String,
    val uname: String,
    val uviptime: Long?=0,
    val uid: Long,
    val ulevel: Long,
    val uqq: String,
    val replies: List<Repliy>?= emptyList()
)
