/*
 * Declares the "data_plural" Kodein module, built from KodeinBindingFactory(18), and two type
 * tokens for ItemProvider and IcuPluralRulesProvider.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.file.repository.ItemProvider
import app.di10.KodeinBindingFactory
import org.kodein.type.TypeReference
import plurals.IcuPluralRulesProvider

object PluralDataKeys {
    @JvmField
    val dataPluralKey = org.kodein.di.DI.Module("data_plural", init = KodeinBindingFactory(18) as org.kodein.di.DI.Builder.() -> Unit)

    /**
     * Carries the same type as DataResKeys.ItemProviderToken.
     */
    class PluralDataTypeToken : TypeReference<ItemProvider>()

    class PluralRulesTypeToken : TypeReference<IcuPluralRulesProvider>()
}
