package app.di3

import app.language.usecase.DefaultLanguageProvider
import org.kodein.di.DI
import org.kodein.di.instance
import app.language.usecase.LanguageUiDirectionFlowUseCase
import app.language.usecase.LanguageUiFlowUseCase
import app.settings.SettingProviderE
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Module bodies selected by [kind]. 28: "ss::domain_language" (app.modules2.DomainLanguageModule),
 * the default content language that PreferredContentLanguageCodeProvider falls back to.
 */
class BindingFactory(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        28 -> {
            (p1 as DI.Builder).run {
                bind<DefaultLanguageProvider>() with singleton { DefaultLanguageProvider() }
                // The UI language (from the texts) and its layout direction, which the activity applies
                // (LayoutDirectionDelegate); the forced right-to-left setting overrides it.
                bind<LanguageUiFlowUseCase>() with singleton { LanguageUiFlowUseCase(instance()) }
                bind<SettingProviderE>() with singleton { SettingProviderE(instance()) }
                bind<LanguageUiDirectionFlowUseCase>() with singleton { LanguageUiDirectionFlowUseCase(instance(), instance()) }
            }
            Unit
        }
        else -> throw IllegalArgumentException("BindingFactory kind $kind")
    }
}
