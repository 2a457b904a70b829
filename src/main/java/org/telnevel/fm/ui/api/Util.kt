/*
 * String helpers that pull image and link targets out of message markup and extract a host from a
 * URL. Others format milliseconds as total minutes and seconds through a string resource, or build
 * an avatar URL from an all-digit id or an MD5 hash.
 */
package org.telnevel.fm.ui.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.telnevel.fm.R
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun getSuo(content: String?): String {
    if (content.isNullOrBlank()) {
        return ""
    }

    // 分支1: \[suo\]\(...\) -> groups[1]
    // 分支2: \[图片:...\] -> groups[2]
    val regex = Regex("""\[suo\]\(([^\)]+?)\)|\[图片:([^\]]+?)\]""", RegexOption.IGNORE_CASE)
    // Only the first match counts, and the alternative that matched fills its group while the
    // other group stays empty.
    val match = regex.find(content)

    val url1 = match?.groupValues?.getOrNull(1)?.ifBlank { null }
    val url2 = match?.groupValues?.getOrNull(2)?.ifBlank { null }
    val defaultUrl =
        "https://image.planet.youku.com/img/100/9/42605/i_1719400142605_ca83ed260c207767fc7f5b695e4fd0ad_b_w400h400.jpg"

    // For example, "[suo](a.png)" gives "a.png" and "[图片:b.jpg]" gives "b.jpg". Text that is not
    // blank but has neither form falls back to the fixed default image.
    return url1 ?: url2 ?: defaultUrl
}

fun getTo(content: String?): String {
    if (content.isNullOrBlank()) {
        return ""
    }
    // The lazy group stops at the first ")" after "to", and matching ignores case.
    val regex = Regex("""to(.+?)\)""", RegexOption.IGNORE_CASE)
    val match = regex.find(content)

    return if (match != null) {
        // Drops the first two captured characters. For example, "to](abc)" captures "](abc" and
        // returns "abc"; a shorter capture gives "".
        match.groupValues[1].drop(2)
    } else {
        ""
    }
}

fun getDomain(url: String): String {
    val regex = Regex("(?<=://|www\\.)[^/:]+")
    // 使用安全调用 ?.，如果没匹配到返回 "" ，不会崩溃
    return regex.find(url)?.value ?: ""
}

@Composable
fun Long.asFormatTimeString(): String {
    val duration = toDuration(DurationUnit.MILLISECONDS)
    // Minutes are not capped at 60. For example, 3,725,000 ms is 3725 s, which gives "62" minutes
    // and "05" seconds.
    val totalMinutes = duration.inWholeMinutes
    val seconds = duration.toComponents { _, seconds, _ -> seconds }

    return stringResource(
        R.string.player_progress_format,
        String.format(Locale.US, "%02d", totalMinutes),
        String.format(Locale.US, "%02d" , seconds)
    )
}

fun getAvatar(avatar: String): String {
    // An all-digit value is put into the URL as it is, and any other value is replaced by its MD5
    // hex.
    val avatarIsQQ = Regex("^[0-9]+$").matches(avatar)
    return if (avatarIsQQ) {
        "https://q1.qlogo.cn/g?b=qq&nk=$avatar&s=640"
    } else {
        "https://cravatar.cn/avatar/${md5(avatar)}?d=wavatar"
    }
}

fun md5(input: String): String {
    val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
    // Signum 1 reads the digest as positive. toString(16) drops leading zeros, so padStart brings
    // the result back to 32 hex characters.
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}
