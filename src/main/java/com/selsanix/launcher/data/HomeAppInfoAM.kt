package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   首页远程配置的应用位
 */
@Keep
data class HomeAppInfoAM(
    @JvmField val data: AppInfoAM = AppInfoAM(),
    @JvmField val fixed: Boolean = false,
    @JvmField val index: Int = 0
)
