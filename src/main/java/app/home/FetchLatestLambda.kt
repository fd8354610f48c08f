/*
 * Dispatches the INIT intent to the view model's store, reloading all apps.
 */
package app.home

import app.flow.transform.dispatch

class FetchLatestLambda(private val viewModel: SecondaryViewModel) {
    suspend operator fun invoke() {
        viewModel.store.dispatch(SecondaryUiIntent.INIT)
    }
}
