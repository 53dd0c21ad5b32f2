/*
 * Returns ONE for 1, TWO for 2, and OTHER for every other count.
 */
package app.plurals

class ExactTwoPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 1 -> QUANTITY_ONE
            count == 2 -> QUANTITY_TWO
            else -> QUANTITY_OTHER
        }
    }
}
