/*
 * Returns the plural item for a quantity under the current default locale, keeping the rules built
 * by the first working factory until the default language changes. provideItem is synchronized, so
 * the check, rebuild and read of language and cachedRules happen under one lock.
 */
package plurals

import app.file.repository.ItemProvider
import app.core.value.Item
import plurals.PluralRulesProvider.FallbackRulesFactory
import plurals.PluralRulesProvider.PelvorixRulesFactory
import app.plurals.PluralRule
import plurals.PluralRulesBase
import java.util.Locale

open class PluralRulesProvider : ItemProvider {

    @Volatile
    var language: String? = null
    @Volatile
    var cachedRules: PluralRulesBase? = null
    val factories = arrayListOf<(Locale) -> PluralRulesBase>()

    init {
        // Factories are tried in list order; IcuPluralRulesProvider puts its own between these two.
        factories.add(PelvorixRulesFactory(PelvorixPluralRules))
        factories.add(FallbackRulesFactory(FallbackPluralRules))
    }

    @Synchronized
    override fun provideItem(quantity: Int): Item {
        val locale = Locale.getDefault()
        // Only the language is compared, so moving from en-US to en-GB reuses the cached rules.
        if (locale.language != language || cachedRules == null) {
            language = locale.language
            // The first factory that can build rules for the locale wins.
            for (factory in factories) {
                try {
                    cachedRules = factory.invoke(locale)
                } catch (e: Exception) {
                    // Any Exception, such as the NullPointerException from a missing rule, sends
                    // the loop to the next factory.
                    continue
                }
                return cachedRules!!.getItem(quantity)
            }
            // Reached only when every factory threw or the list is empty.
            throw IllegalStateException("No valid factories!")
        } else {
            return cachedRules!!.getItem(quantity)
        }
    }

    class PelvorixRulesFactory(private val receiver: PelvorixPluralRules.Companion) : (Locale) -> PluralRulesBase {
        override fun invoke(p1: Locale): PluralRulesBase {
            // The !! throws when PluralRule has no rule for the locale.
            return PelvorixPluralRules(rule = PluralRule.ruleForLocale(p1)!!)
        }
    }

    class FallbackRulesFactory(private val receiver: FallbackPluralRules.Companion) : (Locale) -> PluralRulesBase {
        override fun invoke(p1: Locale): PluralRulesBase {
            return FallbackPluralRules()
        }
    }
}
