/*
 * Returns ONE only for exactly 1, FEW when the last digit is 2–4 outside 12–14 (e.g. 22, not 12),
 * else OTHER.
 */
package app.plurals

class CroatianPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        val mod10 = (count % 10)
        return when {
            count == 1 -> QUANTITY_ONE
            mod10 in 2..4 && !(mod100 in 12..14) -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
