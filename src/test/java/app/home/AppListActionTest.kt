/*
 * Reduces SecondaryUiState through the package-change action and compares the results by identity
 * and by equality. setUp registers one package with AllApps.install, reads its LocalAppInfo back
 * through LocalAppRepository.AppInfoLoader, and builds a state holding that one app, which each
 * test then passes to reduce.
 */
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

/**
 * PackageChangeAction leaves the state alone for other codes and for a list not loaded yet; states
 * holding the same apps in another order are equal and hash alike.
 */
@RunWith(RobolectricTestRunner::class)
class AppListActionTest {
    private lateinit var video: LocalAppInfo
    private lateinit var loaded: SecondaryUiState

    @Before
    fun setUp() {
        AllApps.install("com.example.video", "Video")
        video = LocalAppRepository.AppInfoLoader.loadAppInfo("com.example.video")!!
        loaded = SecondaryUiState(LoadState.initial, listOf(video))
    }

    /**
     * The action is cast to Update so its suspending reduce can run inside runBlocking and return
     * the new state directly.
     */
    private fun reduce(state: SecondaryUiState, pkg: String, action: Int): SecondaryUiState = runBlocking {
        (AppListAction.PackageChangeAction(PackageUiState(pkg, action)) as Update<SecondaryUiState>).reduce(state)
    }

    @Test
    fun otherCodesAndUnloadedListsLeaveTheStateAlone() {
        // assertSame demands the very instance that was passed in, so an equal copy would fail
        // here.
        assertSame(loaded, reduce(loaded, "com.example.music", 0))
        val loading = SecondaryUiState(LoadState.Factory.loadingState(), listOf(video))
        assertSame(loading, reduce(loading, "com.example.music", 2))
    }

    @Test
    fun appsInAnotherOrderGiveAnEqualStateWithTheSameHash() {
        AllApps.install("com.example.music", "Music")
        val music = LocalAppRepository.AppInfoLoader.loadAppInfo("com.example.music")!!
        val state = SecondaryUiState(LoadState.initial, listOf(video, music))
        val other = SecondaryUiState(LoadState.initial, listOf(music, video))
        assertEquals(state, other)
        // Equal states must hash alike, or sets and maps would treat them as different keys.
        assertEquals(state.hashCode(), other.hashCode())
    }
}
