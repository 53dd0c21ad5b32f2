package app.di

import plurals.IcuPluralRulesProvider

/**
 * Binding creators that the DI modules hand to Kodein as `(Any?) -> Any?`; [kind] selects the
 * body. Kind 23 is the plural module's (app/di10/KodeinBindingFactory kind 18) singleton creator
 * of the ICU plural rules.
 */
class BindingLambdas(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        23 -> IcuPluralRulesProvider()
        else -> throw IllegalArgumentException("BindingLambdas kind $kind")
    }
}
