/*
 * Returns ONE only when the count is 0 or 1, otherwise OTHER.
 */
package app.plurals

class ZeroOrOnePluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count == 0 || count == 1 -> QUANTITY_ONE
            else -> QUANTITY_OTHER
        }
    }
}
