/*
 * One suspending step that reduces a UI state to its next state.
 */
package app.flow.transform

interface Update<S : State> {
    suspend fun reduce(state: S): S
}
