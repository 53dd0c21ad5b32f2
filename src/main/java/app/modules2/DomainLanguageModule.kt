/*
 * Declares a DI module whose init is BindingFactory(28) cast to a builder lambda, together with
 * two type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import app.language.usecase.DefaultLanguageProvider
import app.di3.BindingFactory
import app.language.usecase.DefaultLanguageProvider as DomainLanguageStore
import org.kodein.di.DI
import org.kodein.type.TypeReference

object DomainLanguageModule {
    @JvmField
    val domainLanguageKey = DI.Module("ss::domain_language", init = BindingFactory(28) as DI.Builder.() -> Unit)

    class DomainLanguageStoreTypeToken : TypeReference<DefaultLanguageProvider>()

    /**
     * DomainLanguageStore is an import alias of DefaultLanguageProvider, so both tokens capture
     * the same type.
     */
    class DomainLanguageRepositoryTypeToken : TypeReference<DomainLanguageStore>()
}
