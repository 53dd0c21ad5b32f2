/*
 * Checks how a count maps to a plural category. PluralRulesProvider follows the default locale's
 * language at the time of each call, and for a language with no rule it gives one for exactly 1
 * and other for the rest. IcuPluralRulesProvider answers from ICU's rules. Each test changes the
 * process-wide default locale, so restoreLocale puts back the locale captured when the test
 * instance was built.
 */
package plurals

import android.app.Application
import app.core.value.Item
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PluralRulesProviderTest {
    /**
     * JUnit builds a new instance for each test, so this holds the locale from before that test
     * changed it.
     */
    private val default = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(default)

    @Test
    fun languageRuleGivesCategories() {
        Locale.setDefault(Locale("ru"))
        // Russian: 21 ends in 1 but not 11, so ONE; 22 ends in 2, so FEW; 11 is a teen, so MANY; 5
        // is MANY.
        val provider = PluralRulesProvider()
        assertEquals(listOf(Item.ONE, Item.FEW, Item.MANY, Item.MANY),
            listOf(21, 22, 11, 5).map(provider::provideItem))
    }

    @Test
    fun rulesFollowTheLanguageAndFallBackWhenUnknown() {
        // The provider is built before the locale is set, yet Czech 3 must give FEW, so the
        // language is read on each call and not at construction.
        val provider = PluralRulesProvider()
        Locale.setDefault(Locale("cs"))
        assertEquals(Item.FEW, provider.provideItem(3))
        // No rule for this language: one for exactly 1, other for the rest.
        Locale.setDefault(Locale("xx"))
        assertEquals(listOf(Item.ONE, Item.OTHER), listOf(1, 3).map(provider::provideItem))
    }

    @Test
    fun icuRulesServeALanguageWithoutAnAppRule() {
        // Scottish Gaelic has no app rule; its ICU rule has one, two and few.
        Locale.setDefault(Locale("gd"))
        val provider = IcuPluralRulesProvider()
        assertEquals(listOf(Item.ONE, Item.TWO, Item.FEW, Item.OTHER),
            listOf(1, 2, 3, 20).map(provider::provideItem))
    }
}
