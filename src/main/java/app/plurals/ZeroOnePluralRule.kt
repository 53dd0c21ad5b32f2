/*
 * Returns ONE for 0 and 1, OTHER for negative or larger counts.
 */
package app.plurals

class ZeroOnePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count >= 0 && count < 2 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
