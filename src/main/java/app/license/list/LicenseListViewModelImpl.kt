/*
 * Backs the license list screen. Licenses from the repository are indexed and sorted, filtered by
 * the debounced search query, styled with the shared page style, and exposed as a Result flow that
 * starts with Loading. Clicking a license emits a navigation event to its details screen, and
 * changeQuery feeds the search pipeline.
 */
package app.license.list

import app.sollerix.SharedStyleFlowProvider
import app.core.value.Valued
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.toLiveValue
import app.license.License
import app.license.LicenseDetailsScreen
import app.provider.Provider
import arrow.core.Either
import app.model.Result
import app.navigation2.Binding
import app.settings3.LicenseItem
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import presentation.feature.navigation.NavigationEvent

class LicenseListViewModelImpl(
    private val licenseRepository: Provider<Either<Throwable, List<License>>>,
    styleFlowUseCase: SharedStyleFlowProvider
) : CoreViewModel(null),
    LicenseListViewModel {

    private val navigationEventFlow = EventFlow<NavigationEvent>()

    /**
     * Failed style results are dropped, so the list keeps its last good style.
     */
    private val styleState = styleFlowUseCase().mapNotNull { it.getOrNull() }

    private val searchQuery = LiveValue("")

    // the query is debounced by 180 ms before it filters the indexed licenses
    private val licensesFiltered = combine(
        searchQuery.debounce(180L),
        LicenseIndexFlow(licenseRepository.get().filterNotNull()).toLiveValue(true),
        LicenseFilterFunction()
    ).flowOn(Dispatchers.IO)

    private val styleItem = LicenseItemFlow(styleState).toLiveValue(false)

    private val licenseItems =
        ResultStateFlow(combine(licensesFiltered, styleItem, ItemsCombineFunction()))
            .onStart(LoadingEmitter())
            .toLiveValue(false)

    override fun clickLicense(license: License) {
        val screen = LicenseDetailsScreen(license)
        navigationEventFlow.emit(NavigationEvent.NavigateModel(screen))
    }

    override fun changeQuery(query: String) {
        // Setting the value restarts the debounce, so rapid typing filters only once, after a 180
        // ms pause.
        searchQuery.value = query
    }

    override fun navigationEvents(): Flow<NavigationEvent> = navigationEventFlow

    override fun licenses(): Flow<Result<List<LicenseItem>>> = licenseItems

    /** Nothing in this version resets the search field, so no event comes. */
    override fun searchEvents(): Flow<SearchEvents> = EventFlow()

    override fun queryFlow(): LiveValue<String> = searchQuery

    /**
     * project and license hold lowercased text used only for sorting and searching; value is the
     * untouched License handed to the items.
     */
    data class IndexedLicense(
        override val value: License,
        val project: String,
        val license: String
    ) : Valued<License>

}
