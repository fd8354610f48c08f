package com.selsanix.launcher.data

import androidx.annotation.Keep
import app.api.ApiException

/**
 * @description   接口返回的统一结构, code 为 0 表示成功
 */
@Keep
data class ApiResult<T>(
    @JvmField val code: Int = -1,
    @JvmField val msg: String? = null,
    @JvmField val data: T? = null
) {
    /**
     * Any code other than 0 counts as failure, including the default -1 when code is absent.
     */
    val isOk get() = code == 0
}

/**
 * Returns this result when it is OK, otherwise throws [ApiException] carrying it.
 */
fun <T> ApiResult<T>.checkOrThrow(): ApiResult<T> {
    if (!isOk) throw ApiException(this)
    return this
}
