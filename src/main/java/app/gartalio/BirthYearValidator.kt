/*
 * Accepts a digit list only when its joined integer lies in 1908..maxYear inclusive; an empty or
 * unparsable list fails.
 */
package app.gartalio

class BirthYearValidator(private val maxYear: Int): (List<Int>) -> Boolean {
    override operator fun invoke(digits: List<Int>): Boolean {
        val yearInt = digits.joinToString("").toIntOrNull()
        return yearInt != null && yearInt in 1908 ..maxYear
    }
}
