/*
 * Wraps the upgrade-info fetch from the API service, passed through checkOrThrow.
 */
package app.repository

import app.api.ApiServiceHolder
import com.selsanix.launcher.data.checkOrThrow

object UpdateService {
    suspend fun FetchUpdateInfoCoroutine() =
        ApiServiceHolder.getService().getUpgrade().checkOrThrow()
}
