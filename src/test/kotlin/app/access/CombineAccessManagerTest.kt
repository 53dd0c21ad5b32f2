package app.access

import android.app.Application
import app.model.AccessCategory
import arrow.core.nonEmptyListOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The plain Application until app.startup.MainApplication is in the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CombineAccessManagerTest {
    private val paid = AccessCategory("paid")
    private val demo = AccessCategory.DEMO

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
