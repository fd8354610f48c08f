package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   设备配置
 */
@Keep
data class ConfigAM(
    @JvmField val showDeviceCode: Boolean = false,
    @JvmField val deviceConfigPath: String? = null,
    @JvmField val refreshInterval: Long = 0L
)
