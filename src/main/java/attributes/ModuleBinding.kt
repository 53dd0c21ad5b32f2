/*
 * Maps an integer selector to a function of one receiver. Each branch casts the receiver to one
 * type and returns something derived from it: a field, a wrapped object, a boolean test, or an
 * instance built from dependency-injection lookups. A few branches ignore the receiver and build a
 * fixed value. For example, selector 15 or 17 reaches the last branch and returns a new
 * ButtonBinderHolder whatever the receiver is.
 */
package attributes

import android.view.View
import androidx.fragment.app.Fragment
import album.pages.Page
import album.pages.PageStretchContinuation
import app.billing.paywall.ButtonBinderHolder
import app.content3.SwitchFunction
import app.dravenex.EcommerceTelleZoAuthProvider
import app.ecommerce.usecase.StatusLocalReader
import app.flow.PageFlow
import app.keyvalue.KeyValueStore
import app.list.ListElement
import app.list.ListEvent
import app.paywall2.FlagHolder
import app.presentation.common.NavigationIntent
import app.scene.AlbumData
import app.subscription.transition.SequentialTransition
import bindings.OfferViewBinder
import onboarding3.OnboardingPage
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import player.screen.PlayerScreen
import registration.remote.SyncLocalRepositoryImpl
import storage.StorageEntry
import visual.view.VisualView
import wheel.WheelScene
import pelvorix.asset.serialization.ButtonNavigationItem

/**
 * The kinds of [ModuleBinding] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * The receiver must be the type each branch casts to, or a ClassCastException is thrown. Unlisted
 * types reach the last branch.
 */
class ModuleBindingInternals(private val type: Int) : (Any) -> Any? {
    /**
     * The selector is fixed at construction, so each instance applies the same branch on every
     * call; branch 1 returns the receiver unchanged.
     */
    override fun invoke(receiver: Any) = when (type) {
        0 -> {
            receiver as Map.Entry<*, *>
            // The key must be a StringKey, whose content replaces it, while the value passes
            // through as is.
            MapEntry((receiver.key as StringKey).content, receiver.value)
        }
        1 -> receiver
        2 -> PageFlow(PageStretchContinuation(receiver as Page, null))
        3 -> (receiver as AlbumData).items
        // Gives true for every intent except Dismiss, which gives false.
        4 -> receiver as NavigationIntent != NavigationIntent.Dismiss
        // Null when the fragment is not nested in another fragment; branch 21 does the same.
        5 -> (receiver as Fragment).parentFragment
        6 -> (receiver as OnboardingPage).content.text
        7 -> receiver as ListElement.Item
        // SELECT_ALL yields null, so no event is produced for it, while CLEAR yields
        // ListEvent.Clear.
        8 -> when ((receiver as ListElement.Action).type) {
            ListElement.Action.Type.SELECT_ALL -> null
            ListElement.Action.Type.CLEAR -> ListEvent.Clear
        }
        9 -> (receiver as PlayerScreen).babyModeButtonLink
        10 -> (receiver as PlayerScreen).pauseButton
        11 -> (receiver as WheelScene).nextSectorButton
        // The receiver becomes the first argument and the second is fixed at 0, so 3 gives
        // SequentialState(3, 0).
        12 -> SequentialTransition.SequentialState(receiver as Int, 0)
        // A View that is not a VisualView gives null instead of throwing, but a non-View receiver
        // still throws.
        13 -> ((receiver as View) as? VisualView)?.visual
        14 -> ButtonNavigationItem.Position.Alignment.Default.serializer()
        16 -> receiver as StorageEntry.FileItem
        // Branches 18 to 20 run inside a Kodein binding and resolve each constructor argument with
        // instance(), which fails at runtime when nothing is bound for the inferred type.
        18 -> with(receiver as NoArgBindingDI<*>) {
            StatusLocalReader(instance())
        }
        19 -> with(receiver as NoArgBindingDI<*>) {
            EcommerceTelleZoAuthProvider(
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
        20 -> with(receiver as NoArgBindingDI<*>) {
            // The key-value store is resolved before the other dependency
            val keyValueStore: KeyValueStore = instance(arg = "billing_status_sync")
            SyncLocalRepositoryImpl(instance(), keyValueStore)
        }
        21 -> (receiver as Fragment).parentFragment
        else -> ButtonBinderHolder(OfferViewBinder())
    }
}
