/*
 * Maps an integer to a plural category by asking ICU PluralRules for its keyword and translating
 * that keyword into an Item. With English rules, 1 gives "one" and so Item.ONE.
 */
package unnamed

import android.annotation.SuppressLint
import android.icu.text.PluralRules
import app.core.value.Item
import plurals.PluralRulesBase as CategoryMapper

@SuppressLint("NewApi")
internal class PluralCategoryMapper(private val rules: PluralRules) : CategoryMapper {

    /**
     * Any failure, including an unrecognised keyword, falls back to Item.OTHER.
     */
    override fun getCategory(i: Int): Item = try {
        selectCategory(i)
    } catch (e: Exception) {
        Item.OTHER
    }

    fun selectCategory(i: Int): Item =
        when (rules.select(i.toDouble())) {
            "zero" -> Item.ZERO
            "one" -> Item.ONE
            "two" -> Item.TWO
            "few" -> Item.FEW
            "many" -> Item.MANY
            "other" -> Item.OTHER
            else -> throw IllegalStateException()
        }
    
    companion object
}
