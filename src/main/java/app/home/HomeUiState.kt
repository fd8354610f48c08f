/*
 * Immutable home screen state: loader status, loaded data and app items, defaulting to idle, null
 * and empty.
 */
package app.home

import app.flow.transform.State
import app.state.data.LoadState
import com.selsanix.launcher.data.HomeDataAM

data class HomeUiState(
    val loaderUiState: LoadState = LoadState.Idle.INSTANCE,
    val data: HomeDataAM? = null,
    val apps: Array<HomeAppItemState> = emptyArray(),
) : State {
    // Apps are compared by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeUiState

        if (loaderUiState != other.loaderUiState) return false
        if (data != other.data) return false
        // contentEquals compares element by element, so states holding distinct arrays with equal
        // items count as equal.
        if (!apps.contentEquals(other.apps)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loaderUiState.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        // contentHashCode keeps hashCode consistent with the content-based equals.
        result = 31 * result + apps.contentHashCode()
        return result
    }
}
