package app.ui.global

import app.ui.global.UpdateCheck.checkUpgrade
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun doCheckUpgrade(){
    // The returned delay is discarded; callers get no scheduling hint.
    checkUpgrade()
}

/** The on-demand check as a coroutine block that Java can launch. */
class DoCheckUpgradeJob(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = doCheckUpgrade()
}
