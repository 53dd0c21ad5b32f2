/*
 * Returns ZERO for 0, ONE when the count ends in 1 but not 11 (21, 101), else OTHER.
 */
package app.plurals

class ModuloOnePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 0 -> QUANTITY_ZERO
            count % 10 == 1 && count % 100 != 11 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
