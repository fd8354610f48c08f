package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   远程应用信息
 */
@Keep
data class AppInfoAM(
    @JvmField val url: String? = null,
    @JvmField val pkg: String? = null,
    @JvmField val md5: String? = null,
    @JvmField val ic: String? = null,
    @JvmField val name: String? = null,
    @JvmField val version: Long = 0L
)
