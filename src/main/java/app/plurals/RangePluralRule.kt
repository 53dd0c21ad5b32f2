/*
 * Returns ONE for 1, FEW for 2 through 4, and OTHER otherwise, including 0.
 */
package app.plurals

class RangePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 1 -> QUANTITY_ONE
            (2..4).contains(count) -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
