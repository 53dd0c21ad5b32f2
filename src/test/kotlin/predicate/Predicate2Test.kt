/*
 * Checks Predicate2 relations, whose evaluate returns Either: Right with the answer when it can
 * decide, and Left(Unit) when a comparison cannot read a side as a number. Or tries its relations
 * in list order.
 */
package predicate

import android.app.Application
import arrow.core.left
import arrow.core.right
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The relations that Condition (navigation buttons, playlist definitions) evaluates.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Predicate2Test {
    @Test
    fun equalityIsLooseAndComparisonsParseNumbers() {
        // Equal matches Int 1 with "1". The comparisons parse both sides as numbers, so "10" <
        // "9.5" is false even though "10" sorts first as text.
        assertEquals(true.right(), Predicate2.Equal.evaluate(1, "1"))
        assertEquals(true.right(), Predicate2.GreaterThan.evaluate("3", 2))
        assertEquals(false.right(), Predicate2.LessThan.evaluate("10", "9.5"))
        assertEquals(Unit.left(), Predicate2.GreaterThan.evaluate("three", 2))
    }

    @Test
    fun orStopsAtTheFirstUndecidableRelation() {
        // GreaterThan comes first and cannot parse "x", so Or answers Left without trying Equal.
        // With Equal first, its true ends the evaluation.
        val or = Predicate2.Or(listOf(Predicate2.GreaterThan, Predicate2.Equal))
        assertEquals(Unit.left(), or.evaluate("x", "x"))
        assertEquals(true.right(), Predicate2.Or(listOf(Predicate2.Equal, Predicate2.GreaterThan)).evaluate("x", "x"))
    }
}
