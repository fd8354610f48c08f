package app.home

import app.model.PackageUiState

class OnPkgChangedLambda(private val viewModel: SecondaryViewModel, private val app: PackageUiState) {
    /**
     * Dispatches one change for the package this instance holds.
     */
    suspend operator fun invoke() {
        viewModel.store.dispatch(SecondaryUiIntent.PkgChangeIntent(app))
    }
}
