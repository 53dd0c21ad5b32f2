/*
 * Uses the last two digits: ending in 1 gives ONE, 2–9 gives FEW, unless in 11–19; e.g. 21 ONE, 15
 * OTHER.
 */
package app.plurals

class LithuanianPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        val mod10 = (count % 10)
        return when {
            mod10 == 1 && !(mod100 in 11..19) -> QUANTITY_ONE
            (mod10 in 2..9) && !(mod100 in 11..19) -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
