@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.link.HomeLinkProvider
import app.setup.SetupBlocks
import link.LinkSource
import org.kodein.di.DI
import org.kodein.type.TypeReference

object DataLinkModule {
    val dataLinkBinding = DI.Module("data_link", init = SetupBlocks(18))

    /**
     * Records LinkSource as a runtime type for lookups in this module.
     */
    class DataLinkTypeToken26 : TypeReference<LinkSource>()
    class DataLinkTypeToken27 : TypeReference<HomeLinkProvider>()
}
