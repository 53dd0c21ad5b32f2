package app.di3

import app.language.usecase.DefaultLanguageProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Module bodies selected by [kind]. 28: "ss::domain_language" (app.modules2.DomainLanguageModule),
 * the default content language that PreferredContentLanguageCodeProvider falls back to.
 */
class BindingFactory(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        28 -> {
            (p1 as DI.Builder).run { bind<DefaultLanguageProvider>() with singleton { DefaultLanguageProvider() } }
            Unit
        }
        else -> throw IllegalArgumentException("BindingFactory kind $kind")
    }
}
