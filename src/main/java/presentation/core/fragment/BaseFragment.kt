package presentation.core.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import navigation.NavigationReceiverId
import org.kodein.di.android.x.closestDI
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.feature.navigation.BackStackCondition
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationIntentPackage
import presentation.feature.navigation.NavigationView
import presentation.feature.navigation.NavigationViewModel
import screenstate.AnalyticsScreenSnapshot

/**
 * A screen of the navigation host: inflates its view binding, hands it to [onCreate] and drops it
 * in onDestroyView; reads the arguments that the host gives each screen (nav_id, nav_receiver_id,
 * nav_argument, nav_extras, previous_screen_info) and sends navigation events and messages to the
 * host on behalf of this screen.
 */
abstract class BaseFragment<Binding : ViewBinding> : BareboneFragment() {

    /** Restriction on an event sent by this screen: NONE always applies it, TOP only while this screen is on top. */
    enum class Restriction { NONE, TOP }

    abstract val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> Binding

    var _viewBinding: Binding? = null

    /** The binding of the current view; throws outside onCreateView..onDestroyView. */
    val viewBinding: Binding
        get() = checkNotNull(_viewBinding) { "${javaClass.simpleName} has no view binding now" }

    fun getViewBindingOrNull(): Binding? = _viewBinding

    /**
     * The navigation host that this screen sends its events to: the one that holds its entry, read from the DI it was
     * opened under (a host screen, the parental area, binds its own NavigationView for its pages only).
     */
    val navigationView: NavigationView by lazy { closestDI().direct.instance<NavigationView>() }

    /** The host's view model (its back stack, buttons): the host binds it as the NavigationView its screens resolve. */
    val navigationViewModel: NavigationViewModel
        get() = navigationView as NavigationViewModel

    /** The id of this screen's back stack entry. */
    val navId: String? get() = arguments?.getString(NAV_ID)

    val navReceiverId: NavigationReceiverId? get() = arguments?.getParcelable(NAV_RECEIVER_ID)

    /** The model (screen link) this screen was opened for. */
    val navArgument: Parcelable? get() = arguments?.getParcelable(NAV_ARGUMENT)

    val navExtras: Parcelable? get() = arguments?.getParcelable(NAV_EXTRAS)

    /** What the screen shown before this one was; set again when this screen is revealed by a pop. */
    var previousScreenInfo: AnalyticsScreenSnapshot? = null
        get() = field ?: arguments?.getParcelable(PREVIOUS_SCREEN_INFO)

    /** False for a screen laid out left to right whatever the language's direction. */
    open val supportsRtl: Boolean get() = true

    @JvmName("loadedFlow")
    fun isLoadedFlow(): Flow<Boolean> = isLoadedFlow

    /** Called with the new binding once the view is created. */
    open fun Binding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {}

    /** Called with the binding before the view is destroyed. */
    open fun Binding.onDestroy() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = viewBindingFactory(inflater, container, false)
        _viewBinding = binding
        if (!supportsRtl) binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.onCreate(viewLifecycleOwner, savedInstanceState)
    }

    override fun onDestroyView() {
        _viewBinding?.onDestroy()
        _viewBinding = null
        super.onDestroyView()
    }

    /** Hands the event to the navigation host, as sent by this screen. */
    open fun send(
        navigationIntent: NavigationEvent,
        restriction: Restriction = Restriction.NONE,
        nav: NavigationView = navigationView,
    ) {
        val condition = when (restriction) {
            Restriction.NONE -> BackStackCondition.AlwaysMatch
            Restriction.TOP -> navId?.let { BackStackCondition.TopTagMatch(it) } ?: BackStackCondition.AlwaysMatch
        }
        nav.submitCondition(NavigationIntentPackage(navId, navigationIntent), condition)
    }

    /** Sends the message to the screen that opened this one, if it asked for a result. */
    open fun sendMessage(message: Any?) {
        val id = navId ?: return
        val receiverId = navReceiverId ?: return
        navigationView.sendMessage(id, receiverId, message)
    }

    /** Closes this screen and those above it. */
    fun sendPopSelf() = send(NavigationEvent.PopTo)

    companion object {
        const val NAV_ID = "nav_id"
        const val NAV_RECEIVER_ID = "nav_receiver_id"
        const val NAV_ARGUMENT = "nav_argument"
        const val NAV_EXTRAS = "nav_extras"
        const val PREVIOUS_SCREEN_INFO = "previous_screen_info"
    }
}
