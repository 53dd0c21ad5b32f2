/*
 * Picks by last digit and last two digits: 1 but not 11 ONE, 2–4 but not 12–14 FEW, other
 * non-negative counts MANY; e.g. 22 FEW, 12 MANY.
 */
package app.plurals

class SlavicPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        val mod10 = (count % 10)
        return when {
            mod10 == 1 && mod100 != 11 -> QUANTITY_ONE
            (2..4).contains(mod10) && (!(12..14).contains(mod100)) -> QUANTITY_FEW
            (mod10 == 0 || mod10 in 5..9) ||(mod100 in 11..14) -> QUANTITY_MANY
            else -> QUANTITY_OTHER
        }
    }
}
