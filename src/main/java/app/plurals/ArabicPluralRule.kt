/*
 * Maps a count to a plural quantity: 0, 1 and 2 exactly, then by count mod 100, e.g. 105 gives
 * FEW, 111 MANY, 100 OTHER.
 */
package app.plurals

class ArabicPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        val mod100 = (count % 100)
        return when {
            count == 0 -> QUANTITY_ZERO
            count == 1 -> QUANTITY_ONE
            count == 2 -> QUANTITY_TWO
            mod100 in 3..10 -> QUANTITY_FEW
            mod100 in 11..99 -> QUANTITY_MANY
            else -> QUANTITY_OTHER
        }
    }
}
