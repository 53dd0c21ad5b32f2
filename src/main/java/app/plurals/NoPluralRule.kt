/*
 * Returns OTHER for every count, ignoring its value entirely.
 */
package app.plurals

class NoPluralRule: PluralRule() {
    override fun quantityForNumber(count: Int): Int {
        return when {
            else -> QUANTITY_OTHER
        }
    }
}
