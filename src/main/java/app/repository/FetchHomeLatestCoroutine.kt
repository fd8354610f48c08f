package app.repository

import app.api.ApiServiceHolder

/**
 * Throws unless the home response passes its check.
 */
private suspend fun fetchHomeLatest() =
    ApiServiceHolder.getService().getHome().checkOrThrow()
