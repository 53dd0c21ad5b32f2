/*
 * Returns ZERO for 0, ONE for 1, and OTHER for any other count.
 */
package app.plurals

class FractionPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 0 -> QUANTITY_ZERO
            count == 1 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
