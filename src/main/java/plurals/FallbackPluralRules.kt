package plurals

import app.core.value.Item

/** Used when no rule is known for the language: one for exactly 1, other for the rest. */
class FallbackPluralRules : PluralRulesBase {
    override fun getCategory(i: Int): Item = if (i == 1) Item.ONE else Item.OTHER

    companion object
}
