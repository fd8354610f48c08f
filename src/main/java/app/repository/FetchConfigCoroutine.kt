package app.repository

import app.api.ApiServiceHolder

/**
 * Throws unless the config response passes its check.
 */
private suspend fun fetchConfig() =
    ApiServiceHolder.getService().getConfig().checkOrThrow()
