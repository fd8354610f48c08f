/*
 * Holds the all-apps page state: the loader status and the app list. Equality ignores app order
 * and compares size and membership. hashCode sums the app hashes, so order doesn't change the hash
 * either.
 */
package app.home

import app.api.LocalAppInfo
import app.flow.transform.State
import app.state.data.LoadState

/**
 * UI状态
 */
data class SecondaryUiState(
    val loaderUiState: LoadState = LoadState.Idle.INSTANCE,
    val apps: List<LocalAppInfo> = listOf()
) : State {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SecondaryUiState

        if (loaderUiState != other.loaderUiState) return false
        // apps are compared by size and membership, ignoring order
        if (other.apps.size != apps.size || !apps.containsAll(other.apps)) return false

        return true
    }

    override fun hashCode(): Int {
        val result = loaderUiState.hashCode() * 31
        var appsHash = 1
        for (app in apps) {
            // Addition does not depend on order, so [a, b] and [b, a] give the same sum.
            appsHash += app?.hashCode() ?: 0
        }
        return result + appsHash
    }
}
