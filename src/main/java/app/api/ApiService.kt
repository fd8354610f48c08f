/*
 * Declares the remote GET endpoints as Retrofit suspend calls, each path resolved against the
 * client's base URL; callers check the ApiResult code, for example with checkOrThrow, before using
 * data.
 */
package app.api

import com.selsanix.launcher.data.ApiResult
import com.selsanix.launcher.data.ConfigAM
import com.selsanix.launcher.data.HomeDataAM
import com.selsanix.launcher.data.NoticeAM
import com.selsanix.launcher.data.UpdateInfoAM
import retrofit2.http.GET

/**
 * Remote endpoints; each result is wrapped in an ApiResult.
 */
public interface ApiService {
    @GET("notice")
    suspend fun getNotice(): ApiResult<NoticeAM>

    @GET("agreement")
    suspend fun getAgreement(): ApiResult<NoticeAM>

    @GET("home")
    suspend fun getHome(): ApiResult<HomeDataAM>

    @GET("upgrade")
    suspend fun getUpgrade(): ApiResult<UpdateInfoAM>

    @GET("config")
    suspend fun getConfig(): ApiResult<ConfigAM>
}
