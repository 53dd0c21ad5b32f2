/*
 * Checks two shared holders. LiveValue makes collectors wait until a first value is set and gives
 * later ones the current value. The flow from toSharedFlow runs its source once for all its
 * collectors. Each test runs under a 5-second timeout, so a wait that never resumes fails instead
 * of hanging.
 */
package app.flow

import android.app.Application
import app.flow3.toSharedFlow
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// LiveValue carries the shared state most view models expose.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveValueTest {
    @Test
    fun aCollectorWaitsForTheFirstValueAndALateOneGetsTheCurrent() = runBlocking {
        withTimeout(5_000) {
            val live = LiveValue<Int>()
            val early = async { live.first() }
            // Lets the async start and suspend in first() before any value exists.
            yield()
            // With no value yet, this getter returns null instead of suspending.
            assertNull(live.getValueOrNull())
            live.value = 1
            assertEquals(1, early.await())
            live.value = 2
            assertEquals(2, live.first())
        }
    }

    @Test
    fun aSharedValueCollectsItsSourceOnceWhileItHasCollectors() = runBlocking {
        withTimeout(5_000) {
            val starts = AtomicInteger()
            val shared = flow { starts.incrementAndGet(); emit(1); awaitCancellation() }.toSharedFlow(false)
            // Keeps one collector alive, so the source stays started across the next two first()
            // calls.
            val first = launch { shared.collect { } }
            assertEquals(1, shared.first())
            assertEquals(1, shared.first())
            // A later collector joins the running source instead of starting it again for everyone.
            assertEquals(1, starts.get())
            // Ends the last collector, which cancels the source's awaitCancellation; without it,
            // runBlocking would wait forever on this child.
            first.cancel()
        }
    }
}
