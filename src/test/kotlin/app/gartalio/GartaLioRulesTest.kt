/*
 * Checks the checker that each kind of solution builds. Items accepts only its own digits in the
 * same order. Validated passes the entered digits to its validator, here a birth year checked
 * against 2006.
 */
package app.gartalio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The parental gate's rules: which entries pass a question's solution.
class GartaLioRulesTest {
    @Test
    fun digitsPassOnlyInTheirOrder() {
        val solution = CardHost.Items(listOf(1, 4))
        assertEquals(2, solution.digitCount())
        assertTrue(solution.checker()(listOf(1, 4)))
        assertFalse(solution.checker()(listOf(4, 1)))
    }

    @Test
    fun birthYearPassesOnlyForAdults() {
        val solution = CardHost.Validated(listOf(2, 0, 0, 6), BirthYearValidator(2006))
        assertEquals(4, solution.digitCount())
        assertTrue(solution.checker()(listOf(1, 9, 8, 0)))
        // 2010 is after 2006, so it is refused.
        assertFalse(solution.checker()(listOf(2, 0, 1, 0)))
        // Before 1908 is refused too.
        assertFalse(solution.checker()(listOf(1, 9, 0, 0)))
    }
}
