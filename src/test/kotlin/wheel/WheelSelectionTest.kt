/*
 * Tests selectHighest on a list of Countable sectors. FIRST gives the earliest sector with the
 * highest count, RANDOM gives any sector with that count, and an empty list throws
 * IllegalStateException.
 */
package wheel

import android.app.Application
import app.core.value.Countable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WheelSelectionTest {
    /**
     * A data class, so assertEquals compares sectors by name and weight, and the count
     * selectHighest ranks by is the weight.
     */
    private data class Sector(val name: String, val weight: Int) : Countable {
        override fun count() = weight
    }

    @Test
    fun theInitialSectorIsOneOfTheHighestCounts() {
        val sectors = listOf(Sector("a", 3), Sector("b", 5), Sector("c", 1), Sector("d", 5))
        assertEquals(Sector("b", 5), sectors.selectHighest(Layout2.Selection.ItemSelectionMode.FIRST))
        // Each of the twenty random picks must be b or d, the two with weight 5.
        repeat(20) {
            val picked = sectors.selectHighest(Layout2.Selection.ItemSelectionMode.RANDOM)
            assertTrue(picked.toString(), picked.weight == 5)
        }
    }

    @Test(expected = IllegalStateException::class)
    fun noSectorsNoSelection() {
        emptyList<Sector>().selectHighest(Layout2.Selection.ItemSelectionMode.FIRST)
    }
}
