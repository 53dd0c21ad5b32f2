package app.garnelin

import app.file.repository.FileRepository
import app.di3.FactoryDispatcher
import app.model.Template
import domain.repository.ReleaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import presentation.core.fragment.BaseFragment
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import settings.items.AssetSourcesFlow

/**
 * Displays current asset sources.
 */
class LinksPreferenceHub(

    fileManager: FileRepository,

    linkHolderRepository: ReleaseRepository,

) : PreferenceItemHub.Child {

    /**
     * A single Links group with one item. Its source list is read on Dispatchers.IO, since flowOn affects
     * only the upstream part. The placeholder title is never shown, because PreferenceLinksFlow
     * replaces it on every emission.
     */
    override val map: Map<String, List<Flow<MenuItem>>> = mapOf(

        "Links" to listOf(

            PreferenceLinksFlow(

                sources = AssetSourcesFlow(

                    pointerFlow = linkHolderRepository.all

                ).flowOn(Dispatchers.IO),

                item = MenuItem.Element.ActionItem(

                    id = "Links",

                    tags = setOf("test", "info", "debug"),

                    title = Template("Extra asset sources"),

                    onClick = FactoryDispatcher(8) as (BaseFragment<*>, MenuItem.Element.ActionItem) -> Boolean,

                ),
            )
        )
    )
}
