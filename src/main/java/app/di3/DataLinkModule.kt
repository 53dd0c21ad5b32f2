/*
 * Declares the "data_link" Kodein module, whose bindings come from ServiceFactory(18) cast to a
 * builder block. It also declares type tokens for LinkSource and HomeLinkProvider.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.link.HomeLinkProvider
import app.di10.ServiceFactory
import link.LinkSource
import org.kodein.di.DI
import org.kodein.type.TypeReference

object DataLinkModule {
    val dataLinkBinding = DI.Module("data_link", init = ServiceFactory(18) as DI.Builder.() -> Unit)

    class DataLinkTypeToken26 : TypeReference<LinkSource>()
    class DataLinkTypeToken27 : TypeReference<HomeLinkProvider>()
}
