/*
 * Asks the home store to reload by dispatching the LATEST intent.
 */
package app.home

import app.flow.transform.dispatch

suspend fun HomeViewModel.fetchLatest() {
    stateStore.dispatch(HomeUiIntent.LATEST)
}
