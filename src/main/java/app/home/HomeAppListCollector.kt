/*
 * Pushes the home view model's app list into the home grid whenever the view is at least STARTED,
 * restarting collection each time it returns to that state. Each emission is compared with the
 * adapter's current items first, so identical lists skip the diff.
 */
package app.home

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.common.gridAdapter
import kotlinx.coroutines.flow.collectLatest

internal class HomeAppListCollector(
    private val fragment: HomeFragment,
) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val viewModel = fragment.viewModel.value as HomeViewModel
            viewModel.uiStateFlow.collectLatest {
                Log.d("Home", "collectLatest: $it")
                val newList = it.apps.toList()
                val oldList = fragment.appGridView.gridAdapter.wrapped.unmodifiableList<Any>()
                // Equal size plus membership counts as unchanged; item order is not compared.
                if (newList.size == oldList.size && oldList.containsAll(newList)) {
                    Log.d("Home", "collectLatest: 数据相同，不刷新")
                } else {
                    Log.d("Home", "collectLatest: 刷新首页应用列表")
                    fragment.appGridView.gridAdapter.setItems(
                        it.apps.toList(),
                        fragment.diffCallback
                    )
                }
            }
        }
    }
}
