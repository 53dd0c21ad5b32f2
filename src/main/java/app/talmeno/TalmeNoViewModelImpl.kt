package app.talmeno

import android.app.Application
import app.model.LinkHolder
import app.model.Template as TemplatePure
import app.navigation2.Binding
import app.sollerix.SharedStyleFlowProvider
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import app.web.WebScreen
import domain.repository.DeviceStateRepository
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import link.Link
import navigation.BackStack
import navigation.NavigationBackStackEntry
import navigation.NavigationReceiverId
import navigation.NavigationStateParcelable
import parental.TalmeNoPage
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationCoreImpl
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentMapping
import presentation.feature.navigation.NavigationIntentPackage
import presentation.feature.navigation.NavigationOp
import presentation.feature.navigation.NavigationOpDeferred

/**
 * The parental area's view model: it loads the area's model (its menu pages, menu style and page
 * style) for [talmeNoLink] and runs the area's own back stack of pages, shown in the fragment's
 * page container. With no saved back stack the area opens its first page; a menu click shows the
 * clicked page in place of the pages open before it.
 */
class TalmeNoViewModelImpl(
    application: Application,
    private val talmeNoLink: Link,
    private val assetRepo: StoreFlows,
    talmeNoRepo: DeviceStateRepository,
    configuration: VariableScope,
    navViewModel: MessageHub,
    private val talmeNoUseCase: SharedStyleFlowProvider,
    appGraphLoader: ResourcesFlow,
    screenModelIo: (Link, NavigationEvent.NavigationOptions) -> (suspend () -> LinkHolder),
    session: NavigationStateParcelable?,
) : CoreViewModel(), TalmeNoViewModel {

    /** The parental area's model, loaded once and shared by the flows below. */
    private val model: Flow<Binding> = flow { emit(assetRepo.assetsFor(talmeNoLink)().binding) }
        .shareIn(flowProvider, SharingStarted.Lazily, 1)

    private val core = NavigationCoreImpl(
        ::firstPageOp,
        { op, backStack -> op.apply(backStack.backStack) },
        flowProvider,
        talmeNoRepo,
        navViewModel,
        NavigationIntentMapping(screenModelIo),
        session,
    )

    /** The page on top of the area's back stack (null before the first page opens). */
    private val selectedPage: Flow<Binding.Page?> = core.getStateFlow().map { backStack ->
        backStack.backStack.lastOrNull { it.model is Binding.Page }?.model as Binding.Page?
    }

    /** A back stack that holds only the model's first page (none for a model without pages). */
    private fun firstPageOp(): NavigationOpDeferred = NavigationOpDeferred.SuspendedDeferred {
        val firstPage = model.first().pages.firstOrNull()
        val web = firstPage?.let { webPageOf(it) }.orEmpty()
        NavigationOpDeferred.ImmediateDeferred(NavigationOp.ManualOp {
            if (firstPage == null) persistentListOf()
            else persistentListOf(NavigationBackStackEntry(model = firstPage, extras = null)).addAll(web.map { NavigationBackStackEntry(model = it, extras = null) })
        })
    }

    /** A web page (kind WEB with its link) opens its loaded screen on top of itself; other pages open none. */
    private suspend fun webPageOf(page: Binding.Page): List<TalmeNoPage> {
        val link = page.link?.takeIf { page.kind == Binding.Page.Kind.WEB } ?: return emptyList()
        return listOf(TalmeNoPage(page.title, link, assetRepo.loadTalmeNoWeb(link)(), false))
    }

    override val titleFlow: Flow<TemplatePure>
        get() = selectedPage.filterNotNull().map { it.title }

    override val menuItemsFlow: Flow<List<TalmeNoMenuItem>>
        get() = combine(model, selectedPage) { binding, selected ->
            binding.pages.map { TalmeNoMenuItem(it, binding.style, it.id == selected?.id, it.title) }
        }

    override val pageStyleFlow: Flow<Binding.Holder>
        get() = talmeNoUseCase().mapNotNull { it.getOrNull() }

    override val styleFlow: Flow<Binding.Style>
        get() = model.map { it.style }

    /** The area asks no PIN of its own: no PIN is set or stored anywhere in this version. */
    override fun isPinRequired(): Flow<Boolean> = flowOf(false)

    /** True until the area's model has loaded. */
    override fun isLoading(): Flow<Boolean> = model.map { false }.onStart { emit(true) }

    override fun onMenuItemClick(item: TalmeNoMenuItem) {
        flowProvider.launch {
            val web = webPageOf(item.page).map { NavigationEvent.NavigateModel(it) }
            val event = NavigationEvent.Batch(listOf(NavigationEvent.PopAll, NavigationEvent.NavigateModel(item.page)) + web)
            core.submitCondition(NavigationIntentPackage(null, event), BackStackCondition.AlwaysMatch)
        }
    }

    override fun uiState(): Flow<BackStack> = core.getStateFlow()

    override fun events(): Flow<WebScreen> = core.getModelFlow()

    override fun getLoadedFlow(): Flow<Boolean> = core.getLoadedFlow()

    override fun getModelFlow(): Flow<WebScreen> = core.getModelFlow()

    override fun getBackStack(): BackStack? = core.getBackStack()

    override fun getStateFlow(): Flow<BackStack> = core.getStateFlow()

    override fun sendMessage(id: String, receiverId: NavigationReceiverId, value: Any?) =
        core.sendMessage(id, receiverId, value)

    override fun submitCondition(intent: NavigationIntentPackage, cond: BackStackCondition) =
        core.submitCondition(intent, cond)

    override fun getState(): NavigationStateParcelable = core.getState()
}
