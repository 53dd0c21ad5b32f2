/*
 * Returns ONE for 1, FEW for 0 or last two digits 2–10, MANY for 11–19, e.g. 102 FEW, 115 MANY.
 */
package app.plurals

class MaltesePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        return when {
            count == 1 -> QUANTITY_ONE
            count == 0 || (mod100 in 2..10) -> QUANTITY_FEW
            mod100 in 11..19  -> QUANTITY_MANY
            else -> QUANTITY_OTHER
        }
    }
}
