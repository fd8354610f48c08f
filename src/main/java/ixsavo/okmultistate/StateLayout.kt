package ixsavo.okmultistate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.state.data.EmptyUiState
import app.state.data.ErrorUiState
import app.state.data.LoadState
import app.state.data.LoadingUiState
import app.state2.ApplyStateLambda
import app.state2.BindStateLambda
import app.state2.StateFactory
import app.state2.StateProvider
import app.state2.StateViewRegistry
import app.state3.EmptyState
import app.state3.ErrorState
import app.state3.RetryState
import app.state3.ViewPageState

/**
 * Multi-state container: its child from the layout is the content (code 256); the pages of
 * StateViewRegistry (257 loading, 258 empty, 259 error, 260 no network) are made on first use and
 * one of them at a time is shown in place of the content.
 */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val content = ViewPageState()
    /**
     * Content is registered up front, so showState(256) never asks the factory list.
     */
    private val states = hashMapOf<Int, StateProvider>(256 to content)
    private var current: StateProvider? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child counts as content. With no child, content has no view.
        content.view = if (childCount > 0) getChildAt(0) else null
    }

    fun showContent() = showState<ViewPageState>(256, null)

    /**
     * Shows the state with this code, then lets block set up its page.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : StateProvider> showState(code: Int, block: (T.() -> Unit)?) {
        // An unknown code throws, and nothing is stored under it.
        val state = states.getOrPut(code) {
            (StateViewRegistry.STATE_FACTORIES[code] as StateFactory<*>?)?.createStateView()
                ?: throw IllegalArgumentException("unknown state $code")
        }
        state.createView(context, LayoutInflater.from(context), this)
        // Showing the current state again skips onHide and onShow, but block still runs.
        if (current !== state) {
            (current ?: content).onHide(this)
            state.onShow(this)
            current = state
        }
        // The cast is unchecked. T must match the stored state's type, or calls inside block can
        // throw ClassCastException.
        block?.invoke(state as T)
    }
}

/**
 * Shows a LoadState: Loading → 257, NotLoading with an EmptyUiState → 258, Error → 259, any other
 * NotLoading → the content; Idle leaves the layout as it is.
 */
fun StateLayout.setLoaderUiState(state: LoadState) {
    // extra is read once and used by whichever branch matches.
    val extra = state.extra
    when (state) {
        is LoadState.Loading -> showState<ErrorState>(257) { if (extra is LoadingUiState) setUiState(extra) }
        is LoadState.Error -> showState<EmptyState>(259) { ApplyStateLambda(extra as ErrorUiState).invoke(this) }
        is LoadState.NotLoading ->
            if (extra is EmptyUiState) showState<RetryState>(258) { BindStateLambda(extra).invoke(this) } else showContent()
        else -> {}
    }
}
