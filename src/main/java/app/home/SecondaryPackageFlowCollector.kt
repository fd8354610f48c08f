/*
 * Forwards each package-change event from the home view model to the secondary view model, for as
 * long as the calling coroutine runs.
 */
package app.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 订阅 HomeViewModel Flow<PackageUiState>
 */
internal class SecondaryPackageFlowCollector(
    private val fragment: AppListFragment,
) {
    suspend operator fun invoke() {
        run {
            val homeViewModel = fragment.mainViewModel.value as HomeViewModel
            val pkgChangedUiStateFlow = homeViewModel.pkgChangeEventsFlow
            pkgChangedUiStateFlow.collectLatest { pkgUiState ->
                Log.i("Secondary", "pkgChangedUiStateFlow#collectLatest: $pkgUiState")
                val viewModel = fragment.appListViewModel.value as SecondaryViewModel
                run {
                    // Launching in viewModelScope means collectLatest does not cancel the handling
                    // of an earlier event when a new one arrives, so handlers may overlap.
                    viewModel.viewModelScope.launch {
                        viewModel.onPkgChangedLambda(pkgUiState)
                    }
                }
            }
        }
    }
}
