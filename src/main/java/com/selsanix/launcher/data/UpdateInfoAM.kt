package com.selsanix.launcher.data

import androidx.annotation.Keep

/**
 * @description   版本更新信息
 */
@Keep
data class UpdateInfoAM(
    val verName: String?,
    val verCode: Int,
    val title: String?,
    val message: String?,
    val fileUrl: String?,
    val md5: String?,
    val size: Long,
    val force: Boolean,
    val refreshInterval: Long, //刷新数据的间隔
)
