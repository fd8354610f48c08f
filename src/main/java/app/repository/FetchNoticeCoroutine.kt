/*
 * Fetches notice data from the API service, passed through checkOrThrow.
 */
package app.repository

import app.api.ApiServiceHolder
import com.selsanix.launcher.data.checkOrThrow

suspend fun FetchNoticeCoroutine() =
    ApiServiceHolder.getService().getNotice().checkOrThrow()
