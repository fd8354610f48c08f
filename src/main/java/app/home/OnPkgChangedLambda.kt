package app.home

import app.flow.transform.dispatch
import app.pkg.PackageUiState

class OnPkgChangedLambda(private val viewModel: AppListViewModel, private val app: PackageUiState) {
    /**
     * Dispatches one change for the package this instance holds.
     */
    suspend operator fun invoke() {
        viewModel.store.dispatch(SecondaryUiIntent.PkgChangeIntent(app))
    }
}
