/*
 * Classifies by the last two digits only: 1 ONE, 2 TWO, 3–4 FEW, so 101 is ONE and 11 OTHER.
 */
package app.plurals

class ModuloTenPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        return when {
            mod100 == 1 -> QUANTITY_ONE
            mod100 == 2 -> QUANTITY_TWO
            mod100 in 3..4 -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
