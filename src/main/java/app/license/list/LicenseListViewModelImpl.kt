package app.license.list

import androidx.lifecycle.x_2
import app.sollerix.SharedStyleFlowUseCase
import app.core.value.Valued
import app.flow.EventFlow
import app.flow.LiveValue
import app.flowext.asStateFlow
import app.flowext.debounce
import app.flowext.runOn
import app.flowstate.shareLazily
import app.license.License
import app.license.LicenseDetailsScreen
import app.license.data.LicenseRepository
import app.model.Result
import app.model.makeTerminal
import app.navigation2.Binding
import app.settings3.LicenseItem
import app.viewmodel.CoreViewModel
import fd.U_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import presentation.feature.navigation.NavigationEvent

class LicenseListViewModelImpl(
    private val licenseRepository: LicenseRepository,
    styleFlowUseCase: SharedStyleFlowUseCase
) : CoreViewModel(null),
    LicenseListViewModel {

    private val navigationEventFlow = EventFlow<NavigationEvent>()

    private val styleState = x_2.j(styleFlowUseCase())

    /**
     * Starts empty, so the first filter pass is blank and returns the whole indexed list.
     */
    private val searchQuery = LiveValue("")

    // the query is debounced by 180 ms before it filters the indexed licenses
    private val licensesFiltered = combine(
        searchQuery.debounce(180L),
        LicenseIndexFlow(licenseRepository.get()).shareLazily(true),
        LicenseFilterFunction()
    ).runOn(U_2.a)

    private val styleItem = LicenseItemFlow(styleState).asStateFlow()

    /**
     * Loading is emitted on start. The first Success or Failure comes only after both the filtered
     * list and the style have produced a value.
     */
    private val licenseItems =
        ResultStateFlow(combine(licensesFiltered, styleItem, ItemsCombineFunction()))
            .onStart(LoadingEmitter())
            .makeTerminal()

    /**
     * Each call emits one navigation event carrying a new details screen for the chosen license.
     */
    override fun openLicense(license: License) {
        val screen = LicenseDetailsScreen(license)
        navigationEventFlow.emit(NavigationEvent.OpenLicense(screen))
    }

    override fun changeQuery(query: String) {
        searchQuery.value = query
    }

    override val navigationEvents: Flow<NavigationEvent>
        get() = navigationEventFlow

    override val licenses: Flow<Result<List<LicenseItem>>>
        get() = licenseItems

    override val searchEvents: Flow<Binding.Holder>
        get() = styleState

    override val queryFlow: LiveValue<String>
        get() = searchQuery

    /**
     * Keeps lowercased project and license-name text beside the original, so filtering never
     * lowercases per item.
     */
    data class IndexedLicense(
        override val value: License,
        val project: String,
        val license: String
    ) : Valued<License>

}
