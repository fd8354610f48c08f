package app.home

import app.flow.transform.State
import app.state.data.LoadState
import com.selsanix.launcher.data.HomeDataAM

/**
 * Array equality is by reference, so states with identical contents in different arrays compare
 * unequal.
 */
data class HomeUiState(val loaderUiState: LoadState, val homeData: HomeDataAM, val apps: Array<HomeAppItemState>): State
