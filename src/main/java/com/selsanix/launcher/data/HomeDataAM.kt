package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   首页 model
 */
@Keep
data class HomeDataAM(
    @JvmField
    val bg: BgConfigAM?,
    @JvmField
    val apps: List<HomeAppInfoAM>?,
    @JvmField
    val refreshInterval:Long //刷新数据的间隔
)
