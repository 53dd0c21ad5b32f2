/*
 * Checks the screen-time repositories against an in-memory Room database. Sessions inserted
 * through AppUsageRepositoryImpl are read back by ranges of local days and as a flow. The
 * first-launch repository reports only its first call as new.
 */
package app.usage.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import eu.calmenix.mediabox.wellbeing.database.Database
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import model.AppUsageRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.minutes

// Screen time: sessions go through the repository into the wellbeing Room database and back.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUsageRepositoryTest {
    /**
     * Each test gets a new instance of this class, so each starts with an empty in-memory
     * database. allowMainThreadQueries lets the runBlocking bodies call the DAOs on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), Database::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    @Test
    fun sessionIsStoredAndFoundByItsDay() = runBlocking {
        val repository = AppUsageRepositoryImpl(database.usageDao())
        val zone = TimeZone.of("Europe/Berlin")
        // 23:30 UTC on 1 March is already 2 March in Berlin: the session is filed under its local day.
        val record = AppUsageRecord("s1", 20.minutes, Instant.parse("2024-03-01T23:30:00Z"), zone)
        repository.insert(record)

        // The session's local day, 2 March, falls in (2 Mar, 3 Mar) but not in (1 Mar, 2 Mar). So
        // the end date is excluded, and the UTC date, 1 March, is not used.
        assertEquals(listOf(record), repository.getUsage(LocalDate(2024, 3, 2), LocalDate(2024, 3, 3)))
        assertEquals(emptyList<AppUsageRecord>(), repository.getUsage(LocalDate(2024, 3, 1), LocalDate(2024, 3, 2)))
        assertEquals(listOf(record), repository.getAllFlow().first())
    }

    @Test
    fun firstLaunchIsReportedOnce() = runBlocking {
        val repository = FirstLaunchRepositoryImpl(database.firstLaunchDao())
        // Only the first call stores the entry and returns true; the second finds it and returns
        // false.
        assertTrue(repository.addIfMissing())
        assertFalse(repository.addIfMissing())
    }
}
