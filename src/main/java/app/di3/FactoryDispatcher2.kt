/*
 * Builds one of several objects from two untyped arguments, with the constructor-time index
 * choosing the branch. In most branches the first argument is a Kodein DirectDI context that
 * supplies dependencies, and in two branches the second is an ArgumentHolder read by position.
 * Index 3 differs: it takes a fragment and a menu item, sends a navigation event and returns true.
 * Any argument of the wrong type fails its cast with ClassCastException.
 */
package app.di3

import org.kodein.di.DirectDI
import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import app.access.AccessManager
import app.content2.AssetsSupplier
import app.di2.ArgumentHolder
import app.loader.LoaderViewModelImpl
import app.model.AccessCategory
import app.model.AccessOptions
import app.model.PaywallScene
import app.navigation2.NavArgument
import app.paywall2.PaywallScreenUseCase
import app.settings.DefaultFalseFlowProvider
import app.webserver.ResourceServer
import components.StatelessComponent
import destinations.ActionDestination
import app.events3.MessageChannel
import link.LinkSource
import org.kodein.di.DirectDIAware
import org.kodein.di.instance
import paywall.web.PaywallViewModelImpl
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings2.MenuItem
import dravetra.DraftReleaseProcessor

/**
 * The index is fixed per instance, so one dispatcher always takes the same branch; indices 4 and
 * above all reach the paywall branch.
 */
class FactoryDispatcher(val index: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        return when (index) {
            0 -> run {
                val di = p1 as DirectDI
                val dependency = di.instance<DefaultFalseFlowProvider>()
                DraftReleaseProcessor(dependency)
            }
            1 -> run {
                val di = p1 as DirectDIAware
                // The holder is cast only as a type check; none of its entries are read for the
                // loader view model.
                p2 as ArgumentHolder
                PresentationDiModule.presentationModule
                LoaderViewModelImpl(
                    di.instance<MessageChannel>(),
                    di.instance<AssetsSupplier>()
                )
            }
            2 -> run {
                p1 as DirectDI
                StatelessComponent()
            }
            3 -> run {
                val fragment = p1 as BaseFragment<*>
                p2 as MenuItem.Element.ActionItem
                // The binding is null when the fragment has no arguments, the key is absent, or
                // the stored value is not a NavArgument.Binding; the event is still sent with null
                // arguments.
                val binding = fragment.arguments?.getParcelable<Parcelable>("nav_argument") as? NavArgument.Binding
                val result = ActionDestination
                val arg = NavigationEvent.Options(arguments = binding)
                fragment.send(NavigationEvent.Navigate(result, arg))
                // True is returned after the event is sent.
                true
            }
            else -> run {
                val di = p1 as DirectDIAware
                val x = p2 as ArgumentHolder
                // Position 0 of the holder must be a PaywallScene, or the cast throws.
                val scene = x.get(0) as PaywallScene
                val navArgument = x.get(1)
                // A plain Bundle falls back to the "paid" category.
                val paywallType = if (navArgument is Bundle) {
                    AccessOptions.PaywallExtras(null, AccessCategory("paid"), null)
                } else {
                    // Any other value, including null, gives a null paywall type instead of
                    // failing.
                    navArgument as? AccessOptions.PaywallExtras
                }
                val application = di.instance<Application>()
                // The "access_manager" tag selects a tagged AccessManager binding rather than an
                // untagged one.
                val accessManager = di.instance<AccessManager>(tag = "access_manager")
                val useCase = di.instance<PaywallScreenUseCase>()
                val resourceServer = di.instance<ResourceServer>()
                val linkSource = di.instance<LinkSource>()
                val paywallScreen = PaywallViewModelImpl(
                    application,
                    accessManager,
                    scene,
                    useCase,
                    paywallType,
                    resourceServer,
                    linkSource
                )
                paywallScreen
            }
        }
    }
}
