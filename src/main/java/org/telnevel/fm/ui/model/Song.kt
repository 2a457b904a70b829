package org.telnevel.fm.ui.model

import kotlinx.serialization.Serializable

/**
 * Every field except uv is required when decoding; a missing uv becomes an empty string.
 */
@Serializable
data class Song(
    val id: Long,       // 点歌ID
    val title: String,  // 标题
    val content: String,// 详细描述
    val videos: String, // 视频集锦
    val tag: String,    // 标签
    val sort: String,   // 分类
    val uv: String? = "",// 抖音参考链接
    val pv: Long,       // 热度
    val time: String,   // 创作时间
    val uname: String,  // 贡献人昵称
    val uid: Long,      // 贡献人ID
    val uqq: String,    // 贡献人QQ
    val status: String
)
