/*
 * Maps 0 and 1 to ONE, 2 through 10 to FEW, and negatives or larger counts to OTHER.
 */
package app.plurals

class BoundedPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            count >= 0 && count < 2 -> QUANTITY_ONE
            count in 2..10 -> QUANTITY_FEW
            else -> QUANTITY_OTHER
        }
    }
}
