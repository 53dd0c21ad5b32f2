@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.file.repository.ItemProvider
import modules.ModuleInitializer
import org.kodein.type.TypeReference
import plurals.IcuPluralRulesProvider

object PluralDataKeys {
    @JvmField
    val dataPluralKey = org.kodein.di.DI.Module("data_plural", init = ModuleInitializer(18))

    class PluralDataTypeToken : TypeReference<ItemProvider>()

    class PluralRulesTypeToken : TypeReference<IcuPluralRulesProvider>()
}
