/*
 * Turns a count into a plural category by asking the wrapped rule for its quantity constant.
 */
package plurals

import app.core.value.Item
import app.plurals.PluralRule

/** Plural categories from one of the app's own rules. */
class PelvorixPluralRules(private val rule: PluralRule) : PluralRulesBase {
    /**
     * Any quantity other than the five named constants falls to OTHER.
     */
    override fun getCategory(i: Int): Item = when (rule.quantityForNumber(i)) {
        PluralRule.QUANTITY_ZERO -> Item.ZERO
        PluralRule.QUANTITY_ONE -> Item.ONE
        PluralRule.QUANTITY_TWO -> Item.TWO
        PluralRule.QUANTITY_FEW -> Item.FEW
        PluralRule.QUANTITY_MANY -> Item.MANY
        else -> Item.OTHER
    }

    companion object
}
