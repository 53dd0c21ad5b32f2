/*
 * Checks that SharedIO runs its block once on success and then answers from memory, with the
 * second value marked true. After a failure, the cached flag decides whether the next call runs
 * the block again or gets the failure without a new run.
 */
package app.io

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedIOTest {
    @Test
    fun successRunsOnceThenComesFromCache() = runBlocking {
        var runs = 0
        val shared = SharedIO({ runs++; "value" }, cached = false)
        assertEquals(SharedValue("value", false), shared())
        assertEquals(SharedValue("value", true), shared())
        assertEquals(1, runs)
    }

    @Test
    fun failureIsRetriedOnlyWhenCached() = runBlocking {
        var runs = 0
        val retried = SharedIO<String>({ runs++; throw IOException() }, cached = true)
        // With cached = true, each failed call runs the block again, so two calls make two runs.
        repeat(2) { assertTrue(runCatching { retried() }.exceptionOrNull() is IOException) }
        assertEquals(2, runs)

        runs = 0
        val kept = SharedIO<String>({ runs++; throw IOException() }, cached = false)
        repeat(2) { assertTrue(runCatching { kept() }.exceptionOrNull() is IOException) }
        // With cached = false, the second call throws without running the block.
        assertEquals(1, runs)
    }
}
