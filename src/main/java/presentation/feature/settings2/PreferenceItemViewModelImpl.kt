package presentation.feature.settings2

import android.app.Application
import androidx.lifecycle.ViewModel
import app.model.Result
import app.navigation2.Binding
import app.sollerix.SharedStyleFlowProvider
import arrow.core.Either
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import link.Link
import parental.ParentalSettingsScreen.ParentalSettingsItem
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings.PreferenceItemHub

/**
 * The parental area's settings page (SettingsFragment): the page behind [link] is loaded each time
 * the area's style is in, its items become menu rows through the hubs (HubFlatMapLatest) and show
 * on the area's page style; the page has no tag row.
 */
internal class PreferenceItemViewModelImpl(
    application: Application,
    private val link: Link,
    resourcesFlow: ResourcesFlow,
    private val hub: PreferenceItemHub,
    private val complexHub: PreferenceItemComplexHub,
    private val assetsRepository: StoreFlows,
    private val styles: SharedStyleFlowProvider,
) : ViewModel(), PreferenceItemViewModel {

    override val state: Flow<Binding.Holder> = styles().mapNotNull { it.getOrNull() }

    private val items = SettingsItemsFlow(SettingsEitherFlow(styles(), link, assetsRepository), this)

    override val tags: Flow<Result<PreferenceItemState>> =
        combine(
            items.filterIsInstance<Either.Right<List<ParentalSettingsItem>>>().map { it.value }.rows(),
            state,
        ) { rows, style ->
            Result.Success(PreferenceItemState(HubListMapper()(rows, style), null)) as Result<PreferenceItemState>
        }.onStart { emit(Result.Loading()) }

    override val error: Flow<Throwable> = items.mapNotNull { it.leftOrNull() }

    /** The rows an item of the page gives: the item itself. */
    fun expandItem(item: ParentalSettingsItem): List<ParentalSettingsItem> = listOf(item)

    private fun Flow<List<ParentalSettingsItem>>.rows(): Flow<List<Triple<ParentalSettingsItem, Int, MenuItem?>>> =
        flow { collect { HubFlatMapLatest(hub, complexHub)(this, it) } }
}
