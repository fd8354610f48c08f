package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   首页 model
 */
@Keep
data class HomeDataAM(
    val bg: BgConfigAM?,
    val apps: List<HomeAppInfoAM>?,
    val refreshInterval:Long //刷新数据的间隔
)
