package app.repository

import app.api.ApiServiceHolder

/**
 * Throws unless the notice response passes its check.
 */
private suspend fun fetchNotice() =
    ApiServiceHolder.getService().getNotice().checkOrThrow()
