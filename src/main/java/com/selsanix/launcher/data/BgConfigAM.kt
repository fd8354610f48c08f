package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   首页背景轮播
 */
@Keep
data class BgConfigAM(
    @JvmField val images: List<String> = emptyList(),
    @JvmField val interval: Long = 0L
)
