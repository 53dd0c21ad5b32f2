/*
 * Returns ONE for 1, FEW for 0 or last two digits 1–19 (e.g. 101, 15), else OTHER.
 */
package app.plurals

class WelshPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        return when {
            count == 1 -> QUANTITY_ONE
            count == 0 || mod100 in 1..19 -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
