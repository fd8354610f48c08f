package app.ui.global

suspend fun doCheckUpgrade(){
    // The returned delay is discarded; callers get no scheduling hint.
    checkUpgrade()
}
