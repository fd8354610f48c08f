package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   字幕通知
 */
@Keep
data class NoticeAM(
    val content: String,
    val times: Int,
    val gravity: Int,
    val refreshInterval: Long//刷新数据的间隔
)
