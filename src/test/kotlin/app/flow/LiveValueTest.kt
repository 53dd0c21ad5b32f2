package app.flow

import android.app.Application
import kotlinx.coroutines.async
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
            yield()
            assertNull(live.getValueOrNull())
            live.value = 1
            assertEquals(1, early.await())
            live.value = 2
            assertEquals(2, live.first())
        }
    }

    @Test
    fun collectorsOfASharedValueShareOneCollectionOfItsSource() = runBlocking {
        withTimeout(5_000) {
            var started = 0
            val source = kotlinx.coroutines.flow.flow { started++; emit(started); kotlinx.coroutines.awaitCancellation() }
            val shared = app.flow3.SharedFlowSubscriber(source, false)
            val first = async { shared.first() }
            val second = async { shared.first() }
            assertEquals(1, first.await())
            assertEquals(1, second.await())
            assertEquals(1, started)
        }
    }
}
