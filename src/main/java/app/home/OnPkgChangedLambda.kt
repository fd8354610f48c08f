package app.home

import app.flow.transform.dispatch
import app.pkg.PackageUiState

/** The all-apps page's view model under the name its jobs use. */
typealias SecondaryViewModel = AppListViewModel

suspend fun SecondaryViewModel.onPkgChangedLambda(app: PackageUiState) = OnPkgChangedLambda(this, app)()

class OnPkgChangedLambda(private val viewModel: SecondaryViewModel, private val app: PackageUiState) {
    /**
     * Dispatches one change for the package this instance holds.
     */
    suspend operator fun invoke() {
        viewModel.store.dispatch(SecondaryUiIntent.PkgChangeIntent(app))
    }
}
