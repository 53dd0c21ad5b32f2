package plurals

import android.icu.text.PluralRules
import android.os.Build
import plurals.PluralRulesProvider
import unnamed.PluralCategoryMapper
import java.util.Locale

class IcuPluralRulesProvider : PluralRulesProvider() {

    init {
        // Put before the inherited fallback, which never throws, so this factory serves every
        // language without an app rule. android.icu stands from API 24; before it the fallback serves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) factories.add(1, IcuRulesFactory(PluralCategoryMapper))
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
