/*
 * Shows a menu list screen through a view binding, with its own DI scope that extends the parent
 * scope and binds the view model, the navigation view and a combined page factory provider. The
 * view model comes from TalmeNoViewModelProvider and is kept in this fragment's store. onCreate
 * wires the list, drawer lock, buttons and TV padding, then routes each view model flow to its own
 * collector. onStart notifies the music player, and currentScreen needs navArgument to be a
 * LinkHolder.
 */
package app.talmeno

import adaptercollectors.AdapterCollector
import analytics.model.AnalyticsData
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import bindingcollectors.BindingUpdater
import clicks.BindingClickListener
import collectors.BindingCollector
import collectors.FragmentBindingCollector
import app.di2.FactoryProvider
import app.di2.ConstFactoryProvider
import app.di2.Factory
import app.di2.PaywallLinkKey
import app.di2.plus
import common.FragmentStoreOwnerProvider
import app.di2.ViewModelParams
import app.di2.ViewModelParamsProvider
import app.di2.disableChangeAnimations
import domain.music.MusicPlayerApi
import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding
import fragmentargs.FragmentArgumentSupplier
import app.listener.ClickDispatcher
import fragmentcollectors.FragmentCollector
import kotlin.reflect.KClass
import app.lifecycle.collectWithLifecycle as collectOnLifecycleScope
import lifecycle.launchCollect
import listeners.BindingListener
import app.navigation2.Binding
import app.model.LinkHolder
import app.model.PlaylistId
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.allInstances
import org.kodein.type.generic
import presentation.feature.navigation.BindingFragment
import presentation.feature.navigation.NavigationView
import screenstate.ScreenInfo
import screenobserver.ScreenObserver
import screens.ScreenType
import release.adjustForTv
import release.getStatusBarHeight

open class TalmeNoFragment : BindingFragment<FragmentTalmeNoBinding>(), ScreenInfo {

    /**
     * allowSilentOverride lets the bindings below replace same-typed bindings inherited through
     * extend(super.di) without raising an override error.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super.di)

        // This is a factory binding, so each retrieval passes a ViewModelParams to the provider.
        // Because the provider's store owner is this fragment, the view model lives in this
        // fragment's store whatever owner the params carry.
        bind<TalmeNoViewModel>() with factory(
            TalmeNoViewModelProvider(this@TalmeNoFragment, TalmeNoViewModelFactory())
        )

        // A provider binding, so each lookup reads the viewModel property again instead of caching
        // a value.
        bind<NavigationView>() with provider { viewModel }

        // The hub's pages: its own page resolver first, then every provider bound for the settings.
        bind<FactoryProvider<Any, KClass<out Fragment>>>() with singleton {
            val resolver = NavigationDestinationResolver()
            // Providers are appended in the order allInstances returns them, each joined with
            // plus. When nothing is bound under the tag, the result is just the resolver's
            // ConstFactoryProvider. The singleton is built once for this DI container.
            allInstances<FactoryProvider<Any, KClass<out Fragment>>>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_SETTINGS)
                .fold(ConstFactoryProvider(listOf(Factory<Any, KClass<out Fragment>> { resolver.create(it) })) as FactoryProvider<Any, KClass<out Fragment>>) { acc, p -> acc + p }
        }
    }

    /**
     * Resolved on first access from this fragment's di, which runs the factory binding above with
     * the params built by the lambda.
     */
    private val talmeNoViewModel: TalmeNoViewModel by Instance(
        generic<ViewModelParams>(),
        generic<TalmeNoViewModel>(),
        null,
        // ViewModelParamsProvider is typed () -> Any (its type is requested as () -> ViewModelParams);
        // what it gives is the ViewModelParams.
        { ViewModelParamsProvider(FragmentStoreOwnerProvider(this), arrayOf<Any>(FragmentArgumentSupplier(this, 14)))() as ViewModelParams }
    )

    private val musicPlayer: MusicPlayerApi by instance()

    /**
     * This screen reports no playlist, parameters or filters to analytics.
     */
    override val playlist: PlaylistId?
        get() = null

    override val parameters: Map<String, Any>
        get() = mapOf()

    override val filters: Set<AnalyticsData.Filter>
        get() = setOf()

    /**
     * Lazy, so the singleton provider bound above is fetched on first use rather than during
     * construction.
     */
    override val fragmentFactoryProvider: FactoryProvider<Any, KClass<out Fragment>> by lazy { direct.instance() }

    private val navigationHelper = ScreenObserver(this, ScreenType.PARENTAL_AREA)
    var pendingSelection: Binding.Holder? = null


    override val navViewModel: NavigationView
        get() = viewModel

    override val viewBindingFactory: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentTalmeNoBinding
        get() = FragmentTalmeNoBinding::inflate

    /**
     * Reports whatever savedState holds, which is null until assigned.
     */
    override val screenState: Parcelable? get() = savedState

    var savedState: Parcelable? = null

    val viewModel: TalmeNoViewModel get() = talmeNoViewModel

    fun shouldSendScreenAnalyticsOnStart(): Boolean {
        return false
    }

    override fun FragmentTalmeNoBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        bundle: Bundle?
    ) {
        // Gives the binding receiver a name, because inside rvState.run the plain `this` refers to
        // the RecyclerView.
        val forDownload = this
        val listLayoutManager = LinearLayoutManager(requireContext())
        val menuAdapter = TalmeNoMenuAdapter(BindingListener(5, forDownload, this@TalmeNoFragment))

        forDownload.rvState.run {
            adapter = menuAdapter
            layoutManager = listLayoutManager
            // The list's size does not depend on its adapter contents, so item changes do not
            // force a relayout of the list itself.
            setHasFixedSize(true)
            disableChangeAnimations()
        }
        // dlContainer is nullable, so the drawer is locked closed only in layouts that contain it.
        if (forDownload.dlContainer != null) {
            forDownload.dlTalmeNo.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        forDownload.ibClose.setOnClickListener(BindingClickListener(forDownload, 2))

        forDownload.ibBack.setOnClickListener(ClickDispatcher(this@TalmeNoFragment, 4))
        if (isTv()) {
            val statusBarHeight = requireContext().getStatusBarHeight()
            forDownload.navTitleView.adjustForTv()
            val listPaddingBottom = forDownload.rvState.paddingBottom
            // The bottom padding becomes the larger of the two values. With padding 16 and status
            // bar 24 it becomes 24; with padding 32 and status bar 24 it stays 32. Left, top and
            // right padding are kept.
            val refreshPaddingBottom = if (statusBarHeight < listPaddingBottom) listPaddingBottom else statusBarHeight
            forDownload.rvState.setPadding(
                forDownload.rvState.paddingLeft,
                forDownload.rvState.paddingTop,
                forDownload.rvState.paddingRight,
                refreshPaddingBottom
            )
        }

        // uiState goes through launchCollect, while every flow below uses collectWithLifecycle
        // with Lifecycle.State.STARTED.
        lifecycleOwner.launchCollect(viewModel.uiState(), TalmeNoStateAction(this@TalmeNoFragment, forDownload, null))

        lifecycleOwner.collectOnLifecycleScope(viewModel.events(), Lifecycle.State.STARTED, ScreenBindingFunction(this@TalmeNoFragment, 0)::invoke)
        lifecycleOwner.collectOnLifecycleScope(
            viewModel.titleFlow,
            Lifecycle.State.STARTED,
            TalmeNoFlowCollector(TitleTextUpdater(forDownload.tvPageTitle))
        )
        // menuAdapter is the same instance set on rvState, so collected menu items reach the
        // displayed list.
        lifecycleOwner.collectOnLifecycleScope(viewModel.menuItemsFlow, Lifecycle.State.STARTED, AdapterCollector(menuAdapter, 13))
        lifecycleOwner.collectOnLifecycleScope(viewModel.pageStyleFlow, Lifecycle.State.STARTED, BindingCollector(10, this@TalmeNoFragment, forDownload))
        lifecycleOwner.collectOnLifecycleScope(viewModel.styleFlow, Lifecycle.State.STARTED, FragmentBindingCollector(6, this@TalmeNoFragment, forDownload))
        lifecycleOwner.collectOnLifecycleScope(viewModel.isPinRequired(), Lifecycle.State.STARTED, BindingUpdater(forDownload, 20))
        lifecycleOwner.collectOnLifecycleScope(viewModel.isLoading(), Lifecycle.State.STARTED, FragmentCollector(this@TalmeNoFragment, 24))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the superclass's onStart.
        musicPlayer.onSuccess(null)
    }

    override val currentScreen: LinkHolder
        get() {
            val navArgument = navArgument
            // Any non-LinkHolder argument throws. For a null navArgument the simple-name part is
            // empty, so the message starts with " can not be casted to".
            return navArgument as? LinkHolder ?: throw ClassCastException("${navArgument?.javaClass?.simpleName ?: ""} can not be casted to ${LinkHolder::class.java}!")
        }
}
