package app.home

import app.flow.transform.dispatch
import kotlinx.coroutines.CoroutineScope

class FetchLatestLambda(private val viewModel: AppListViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Re-dispatches INIT, which shows loading again and reloads the full app list.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.store.dispatch(SecondaryUiIntent.INIT)
    }
}
