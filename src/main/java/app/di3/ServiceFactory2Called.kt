/*
 * Builds screen view models and runs settings-button actions, with the branch fixed by kind at
 * construction. Kinds 1 to 3 take a DI-aware scope and an ArgumentHolder and return a new view
 * model; ServiceProvider 27 calls them when it binds those view models. Kinds 7 and 8 take a
 * BaseFragment and a ButtonItem and return true. Any other kind throws IllegalArgumentException.
 */
package app.di3

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.access.AccessPurchaseManager
import app.di2.ArgumentHolder
import app.di2.openFragmentUrl
import app.file.repository.ContentLoader
import app.model.FakeWebScreen
import app.model.RenameScreen
import app.rename.RenameViewModel2
import app.sollerix.SharedStyleFlowProvider
import presentation.feature.navigation.MessageHub
import org.kodein.di.DirectDIAware as KodeinBuilder
import link.LinkResolver
import link.LinkSource
import org.kodein.di.instance
import talmeno.review.TalmeNoInAppReviewViewModelImpl
import presentation.core.fragment.BaseFragment
import presentation.feature.fakeweb.FakeWebViewModelImpl
import presentation.feature.settings2.MenuItem.Element.ButtonItem

class ServiceFactory2(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
            // Each branch casts p1 and p2 before doing anything else, so passing arguments that do
            // not match the kind throws ClassCastException.
            return when (kind) {
        1 -> {
                val scope = p1 as KodeinBuilder
                val args = p2 as ArgumentHolder
                // Argument 0 must be the RenameScreen that the screen was opened with.
                val screen = args.getArgument<RenameScreen>(0)
                // Nothing in this version scans a code into the name field, so there is no screen
                // to open for it (the scan button stays hidden).
                RenameViewModel2(navigationScreen = screen, settingsHelper = null, uiEventHub = scope.instance<MessageHub>(), consumableProduct = scope.instance<SharedStyleFlowProvider>())
                }
        2 -> {
                val scope = p1 as KodeinBuilder
                val args = p2 as ArgumentHolder
                val screen = args.getArgument<FakeWebScreen>(0)
                // The screen comes from argument 0; the content loader, link source and link
                // resolver come from the scope.
                FakeWebViewModelImpl(screen, scope.instance<ContentLoader>(), scope.instance<LinkSource>(), scope.instance<LinkResolver>())
                }
        3 -> {
                val scope = p1 as KodeinBuilder
                val args = p2 as ArgumentHolder
                // The type of the review manager is inferred from the constructor parameter and
                // resolved untagged from the scope.
                TalmeNoInAppReviewViewModelImpl(accessPurchaseManager = scope.instance<AccessPurchaseManager>(), inAppReviewManager = scope.instance())
                }
        7 -> {
                val fragment = p1 as BaseFragment<*>
                val button = p2 as ButtonItem
                // The link is opened through the fragment, so it needs an attached BaseFragment.
                fragment.openFragmentUrl("https://vendor.example/")
                true
                }
        8 -> {
                val fragment = p1 as BaseFragment<*>
                val button = p2 as ButtonItem
                // Relaunches the current activity in a new task and ends the process
                val activity: FragmentActivity = fragment.requireActivity()
                // The intent targets the running activity's own class, so the relaunch starts the
                // same screen type afresh.
                val intent = Intent(activity, activity.javaClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                activity.finish()
                // Exits the whole process after the activity is requested, so all in-memory state
                // starts over, including the DI container's singletons.
                Runtime.getRuntime().exit(0)
                true
                }
        // The other kinds are called nowhere: they stand in ServiceFactory2.kt, which stays out of the build.
        else -> throw IllegalArgumentException("ServiceFactory2 kind $kind")
    }
    }
}
