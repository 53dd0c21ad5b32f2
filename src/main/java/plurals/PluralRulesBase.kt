package plurals

import app.core.value.Item

/** A language's plural categories: the category that a count takes. */
interface PluralRulesBase {
    fun getCategory(i: Int): Item

    fun getItem(quantity: Int): Item = getCategory(quantity)
}
