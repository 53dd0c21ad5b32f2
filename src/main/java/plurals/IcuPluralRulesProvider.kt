package plurals

import android.icu.text.PluralRules
import plurals.PluralRulesProvider
import unnamed.PluralCategoryMapper
import java.util.Locale

class IcuPluralRulesProvider : PluralRulesProvider() {

    init {
        // This runs after the superclass init, so this factory is tried last, only when both
        // inherited factories throw.
        factories.add(IcuRulesFactory(PluralCategoryMapper))
    }

    internal class IcuRulesFactory(
        private val receiver: PluralCategoryMapper.Companion
    ) : (Locale) -> PluralRulesBase {
        override fun invoke(p1: Locale): PluralRulesBase {
            val rules = PluralRules.forLocale(p1)
            return PluralCategoryMapper(rules = rules)
        }
    }
}
