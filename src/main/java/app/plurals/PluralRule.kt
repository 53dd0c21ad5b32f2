/*
 * Picks a plural category for a count, by language. A language code is looked up to get a rule
 * constructor, and each lookup builds a new rule instance.
 */
package app.plurals

import java.util.Locale

/**
 * A language's plural rule: maps a count to one of the QUANTITY_* categories.
 */
abstract class PluralRule {
    abstract fun quantityForNumber(count: Int): Int

    companion object {
        /**
         * Every category except OTHER is its own single bit. OTHER is zero.
         */
        const val QUANTITY_OTHER = 0x0000
        const val QUANTITY_ZERO = 0x0001
        const val QUANTITY_ONE = 0x0002
        const val QUANTITY_TWO = 0x0004
        const val QUANTITY_FEW = 0x0008
        const val QUANTITY_MANY = 0x0010

        /**
         * flatMap turns each group of language codes into one pair per code; for example "de" and
         * "en" both map to ::ExactOnePluralRule. toMap keeps the last pair if a code appears
         * twice. The lookup matches Locale.language exactly, so a locale whose language is absent
         * from these lists gets null.
         */
        private val rules: Map<String, () -> PluralRule> = listOf(
            listOf("ar") to ::ArabicPluralRule,
            listOf("shi") to ::BoundedPluralRule,
            listOf("pl") to ::CroatianPluralRule,
            listOf("mk") to ::EndingOnePluralRule,
            listOf("bg", "ca", "da", "de", "el", "en", "es", "et", "eu", "fi", "gl", "he", "hu", "is", "it",
                "nb", "nl", "nn", "no", "pt", "sq", "sv", "sw", "ur") to ::ExactOnePluralRule,
            listOf("ga", "se", "iu") to ::ExactTwoPluralRule,
            listOf("ksh", "lag") to ::FractionPluralRule,
            listOf("lt") to ::LithuanianPluralRule,
            listOf("mt") to ::MaltesePluralRule,
            listOf("lv") to ::ModuloOnePluralRule,
            listOf("sl") to ::ModuloTenPluralRule,
            listOf("ja", "ko", "zh", "th", "vi", "id", "in", "ms", "tr", "km", "lo", "my") to ::NoPluralRule,
            listOf("cs", "sk") to ::RangePluralRule,
            listOf("ru", "uk", "be", "hr", "sr", "bs") to ::SlavicPluralRule,
            listOf("cy", "ro", "mo") to ::WelshPluralRule,
            listOf("fr", "hy", "ff", "kab") to ::ZeroOnePluralRule,
            listOf("ak", "am", "fil", "tl", "hi", "ln", "mg", "ti", "wa") to ::ZeroOrOnePluralRule,
        ).flatMap { (languages, rule) -> languages.map { it to rule } }.toMap()

        /** The rule of the locale's language, or null when none is known for it. */
        fun ruleForLocale(locale: Locale): PluralRule? = rules[locale.language]?.invoke()
    }
}
