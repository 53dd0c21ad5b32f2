/*
 * Checks the send step's two rules against trackers built as dynamic proxies: the opt-out gate,
 * driven by one stored integer, and the collecting of errors when a tracker's send throws. The
 * stored value reaches sendIo through the preference entry, UserAnalyticsOptOutFlow, the use case
 * and AnalyticsOptOutState, so each setAndCommit changes what the next send sees. Each send lambda
 * adds its tracker's name to a list, which shows which trackers were reached and in what order.
 */
package app.analytics

import app.domain.AnalyticsOptOutState
import app.domain.UserAnalyticsOptOutFlowUseCase
import app.keyvalue.PreferenceEntry
import data.usermodel.repository.UserAnalyticsOptOutFlow
import domain.repository.AnalyticsTracker
import domain.repository.PreferencesRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

// How an analytics event goes out (AnalyticsHelper.sendIo, the send step of the app's event flows): to every tracker,
// unless the user's stored opt-out (the USER_ANALYTICS_OPT_OUT entry, through AnalyticsOptOutState) says no; a
// tracker that fails leaves the others sending, and the failures are reported once all were tried.
class AnalyticsSendRulesTest {
    /**
     * Starts at -1, which the first test reads as never chosen; the entry's writes land here
     * directly.
     */
    private val stored = MutableStateFlow(-1)
    /**
     * The entry is this state flow itself, so a commit is seen by the next collection; the
     * returned lambda reports success with true.
     */
    private val optOutEntry = object : PreferenceEntry<Int>, Flow<Int> by stored {
        override fun setAndCommit(value: Int): suspend () -> Boolean = { stored.value = value; true }
    }
    /**
     * Only analyticsEnabled may be called; any other repository member fails the check with its
     * name.
     */
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferencesRepository::class.java)) { _, method, _ ->
        check(method.name == "analyticsEnabled") { method.name }
        UserAnalyticsOptOutFlow(optOutEntry)
    } as PreferencesRepository
    private val optOut = AnalyticsOptOutState(UserAnalyticsOptOutFlowUseCase(preferences))

    /**
     * Each tracker answers only its name and toString; any other call throws, so the test fails if
     * sendIo touches anything else.
     */
    private fun tracker(name: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, _ ->
        when (method.name) {
            "getName", "toString" -> name
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AnalyticsTracker

    /**
     * The assertions expect the sends in this list's order.
     */
    private val trackers = listOf(tracker("native"), tracker("breadcrumbs"), tracker("singular"))

    @Test
    fun anEventGoesToEveryTrackerUnlessTheUserOptedOut() = runBlocking {
        val sent = mutableListOf<String?>()
        // Never chosen (stored -1): events go out.
        trackers.sendIo(optOut) { sent += name }.collect()
        assertEquals(listOf("native", "breadcrumbs", "singular"), sent)

        // setAndCommit returns a suspend function, and the trailing () runs it; 1 means opted out.
        optOutEntry.setAndCommit(1)()
        sent.clear()
        trackers.sendIo(optOut) { sent += name }.collect()
        assertEquals(emptyList<String?>(), sent)

        // sent is not cleared again, since the opted-out run left it empty; 0 opens sending.
        optOutEntry.setAndCommit(0)()
        trackers.sendIo(optOut) { sent += name }.collect()
        assertEquals(listOf("native", "breadcrumbs", "singular"), sent)
    }

    @Test
    fun aFailingTrackerLeavesTheOthersSendingAndTheFailuresComeAfterAll() = runBlocking {
        val sent = mutableListOf<String?>()
        try {
            trackers.sendIo(optOut) {
                // The failing trackers come before and after the working one, so one failure stops
                // neither the next tracker nor the rest.
                if (name != "breadcrumbs") throw IllegalStateException("$name is down")
                sent += name
            }.collect()
            fail("the failures are reported")
        } catch (e: ValidationErrors) {
            assertEquals(listOf("breadcrumbs"), sent)
            // Newest first.
            assertEquals(listOf("singular is down", "native is down"), e.errors.map { it.message })
        }
    }
}
