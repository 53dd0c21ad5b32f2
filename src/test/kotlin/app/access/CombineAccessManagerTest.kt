package app.access

import app.model.AccessCategory
import app.startup.AppHost
import app.startup.ProcessEnd
import arrow.core.nonEmptyListOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Release access follows the content's country: the app starts, its splash loads the content, then the access tells. */
internal fun launchAndAwaitAccess(access: AccessManager): AccessState {
    AppHost.launch()
    var state: AccessState? = null
    AppHost.waitFor("the release access") { state = runBlocking { withTimeoutOrNull(100) { access.accessStates().first() } }; state != null }
    return state!!
}

@RunWith(RobolectricTestRunner::class)
class CombineAccessManagerTest {
    private val paid = AccessCategory("paid")
    private val demo = AccessCategory.DEMO

    @After
    fun endTheProcess() = ProcessEnd.run()

    // The releases' access as the app's DI gives it to the screens ("access_manager"): once the splash has loaded the
    // content (the free source follows its country, not a free one here), with no account and the stub store (unpaid),
    // the free category is open and the paid one locked.
    @Test
    fun theAppOpensFreeReleasesAndKeepsPaidOnesLocked() {
        val state = launchAndAwaitAccess((RuntimeEnvironment.getApplication() as DIAware).di.direct.instance(tag = "access_manager"))
        assertTrue(state(demo))
        assertFalse(state(paid))
    }

    @Test
    fun allowedCategoriesAreJoined() = runBlocking {
        val state = CombineAccessManager(
            nonEmptyListOf(AllowedAccessManager(Allowed(setOf(demo))), AllowedAccessManager(Allowed(setOf(paid))))
        ).accessStates().first()
        assertTrue(state(demo))
        assertTrue(state(paid))
    }

    @Test
    fun oneBlockedSourceLocksEverything() = runBlocking {
        val state = CombineAccessManager(
            nonEmptyListOf(AllowedAccessManager(Allowed(setOf(paid))), BlockedAccessManager(Blocked))
        ).accessStates().first()
        assertFalse(state(paid))
        assertFalse(state(demo))
    }

    @Test
    fun noSourceGrantingGivesNoPaidAccess() = runBlocking {
        val state = CombineAccessManager(
            nonEmptyListOf(AllowedAccessManager(AccessState.Denied), AllowedAccessManager(Allowed(emptySet())))
        ).accessStates().first()
        assertFalse(state(paid))
    }
}
