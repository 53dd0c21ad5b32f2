/*
 * Returns ONE for exactly 1 and OTHER for every other count.
 */
package app.plurals

class ExactOnePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 1 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
