package app.home

import app.api.LocalAppInfo
import app.flow.transform.Update
import app.pkg.PackageUiState
import app.repository.LocalAppRepository
import app.state.data.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** PackageChangeAction's branches: install (2), remove (1), replace (3) and any other code. */
@RunWith(RobolectricTestRunner::class)
class AppListActionTest {
    private lateinit var video: LocalAppInfo
    private lateinit var loaded: SecondaryUiState

    @Before
    fun setUp() {
        AllApps.install("com.example.video", "Video")
        AllApps.install("com.example.music", "Music")
        video = LocalAppRepository.AppInfoLoader.loadAppInfo("com.example.video")!!
        loaded = SecondaryUiState(LoadState.initial, listOf(video))
    }

    private fun reduce(state: SecondaryUiState, pkg: String, action: Int): SecondaryUiState = runBlocking {
        (AppListAction.PackageChangeAction(PackageUiState(pkg, action)) as Update<SecondaryUiState>).reduce(state)
    }

    @Test
    fun installAppendsTheNewApp() {
        val state = reduce(loaded, "com.example.music", 2)
        assertEquals(listOf("Video", "Music"), state.apps.map { it.appName })
        assertSame(loaded.loaderUiState, state.loaderUiState)
        assertSame(state, reduce(state, "com.example.music", 2))
    }

    @Test
    fun removeDropsTheApp() {
        val state = reduce(reduce(loaded, "com.example.music", 2), "com.example.video", 1)
        assertEquals(listOf("Music"), state.apps.map { it.appName })
        assertSame(state, reduce(state, "com.example.video", 1))
    }

    @Test
    fun replaceReloadsTheAppInPlace() {
        val both = reduce(loaded, "com.example.music", 2)
        AllApps.install("com.example.video", "Video HD")
        assertEquals(listOf("Video HD", "Music"), reduce(both, "com.example.video", 3).apps.map { it.appName })
    }

    @Test
    fun otherCodesAndUnloadedListsLeaveTheStateAlone() {
        assertSame(loaded, reduce(loaded, "com.example.music", 0))
        val loading = SecondaryUiState(LoadState.Factory.loadingState(), listOf(video))
        assertSame(loading, reduce(loading, "com.example.music", 2))
    }
}
