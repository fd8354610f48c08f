package app.repository

import app.api.ApiServiceHolder

/**
 * Throws unless the upgrade response passes its check.
 */
private suspend fun fetchUpdateInfo() =
    ApiServiceHolder.getService().getUpgrade().checkOrThrow()
