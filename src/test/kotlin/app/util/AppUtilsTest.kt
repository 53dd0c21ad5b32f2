/*
 * Checks AppUtils.findDi with a plain Application, which offers no DI: the lookup returns the
 * fallbackDiAware root's DI when one is set and throws MissingDiException when none is. The @After
 * hook resets the shared fallback so that one test's root never leaks into the next.
 */
package app.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import di.MissingDiException
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// How views and activities find the DI (AppUtils.findDi) when the application is not DI-aware.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUtilsTest {
    @After
    fun clearFallback() {
        AppUtils.fallbackDiAware = null
    }

    @Test
    fun aContextWithoutDiFallsBackToTheRootDi() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val root = object : DIAware { override val di = DI {} }
        AppUtils.fallbackDiAware = root
        assertSame(root.di, AppUtils.findDi(true) { context })
    }

    @Test(expected = MissingDiException::class)
    fun withoutARootDiTheLookupFails() {
        AppUtils.findDi(false) { ApplicationProvider.getApplicationContext<Application>() }
    }
}
