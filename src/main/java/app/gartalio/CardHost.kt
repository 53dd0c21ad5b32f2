package app.gartalio

/**
 * The solution of a parental-gate question: the digits the adult must enter.
 * [Items] is passed only by exactly these digits in this order; [Validated] by any entry of as
 * many digits that its validator accepts (e.g. a birth year old enough).
 */
sealed class CardHost {
    /** The digits that the dialog can replay as the answer. */
    abstract fun answerDigits(): List<Int>

    /** How many digits an entry has before it is checked. */
    fun digitCount(): Int = answerDigits().size

    /** True when an entry of [digitCount] digits is a right answer. */
    abstract fun checker(): (List<Int>) -> Boolean

    data class Items(val digits: List<Int>) : CardHost() {
        override fun answerDigits(): List<Int> = digits
        override fun checker(): (List<Int>) -> Boolean = { entry -> entry == digits }
    }

    data class Validated(val digits: List<Int>, val validator: (List<Int>) -> Boolean) : CardHost() {
        override fun answerDigits(): List<Int> = digits
        override fun checker(): (List<Int>) -> Boolean = validator
    }
}
