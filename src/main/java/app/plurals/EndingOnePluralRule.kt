/*
 * Gives ONE for counts ending in 1 except 11, so 21 and 111 are ONE.
 */
package app.plurals

class EndingOnePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            (count % 10) == 1 && count != 11 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
