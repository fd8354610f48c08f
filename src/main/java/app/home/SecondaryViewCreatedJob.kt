/*
 * Drives the app list screen from the secondary view model's state while its view is RESUMED;
 * leaving that state cancels collection and resuming starts it again.
 */
package app.home

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.common.gridAdapter
import app.state.data.LoadState
import ixsavo.okmultistate.setLoaderUiState
import kotlinx.coroutines.flow.collectLatest

internal class SecondaryViewCreatedJob(
    private val fragment: AppListFragment,
) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            run {
                val viewModel = fragment.appListViewModel.value as SecondaryViewModel
                viewModel.uiState.collectLatest { bindState ->
                    Log.d("Secondary", "onViewCreated: BindState${bindState}")
                    // The state layout follows every state, not just NotLoading.
                    fragment.stateLayout.setLoaderUiState(bindState.loaderUiState)
                    val state = bindState.loaderUiState
                    when (state) {
                        is LoadState.NotLoading -> {
                            val gridAdapter = fragment.gridView.gridAdapter
                            gridAdapter.setItems(
                                bindState.apps,
                                fragment.diffCallback
                            )
                        }
                        else -> { }
                    }
                }
            }
        }
    }
}
