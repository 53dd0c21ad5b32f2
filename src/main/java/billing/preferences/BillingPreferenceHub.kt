/*
 * Builds the billing settings entries once, at construction, and exposes them keyed by id. The
 * account detail entry follows the purchase manager's subscriptions, and the paywall entry is a
 * single fixed button. The contact support entries come from the feedback item builder. All three
 * use the "billing" tag, and every string is read from resources here, so these items do not see
 * later changes to resources.
 */
package billing.preferences

import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import android.app.Application
import android.os.Parcelable
import app.model.Template
import app.purchase.stub.FactoryHolder
import app.template.TemplatePlugin
import app.ui.binding.ThreeLinearBinding
import app.variable.VariableScope
import feedback.createFeedbackItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import resolver.api.ResolverProvider

internal class BillingPreferenceHub(
    context: Application,
    diagnosticsMediator: ResolverProvider,
    storeModule: FactoryHolder,
    variableScope: VariableScope,
    templateResolver: TemplatePlugin,
    getPaywallScreenLink: () -> Any?,
    purchaseManager: AccessPurchaseManager,
) : PreferenceItemHub.Child {

    private val items: List<Flow<MenuItem>>
    override val map: Map<String, List<Flow<MenuItem>>>

    init {
        val set = setOf("billing")
        val list = emptyList<ActiveSubscription>()
        // This is the starting binder for an empty list. BillingItemsFlow gives a copy with a new
        // binder on every emission that has data, so this item is never emitted as it is.
        val createItems = createItems(context, list)
        val contactSupportItem = MenuItem.Element.CustomItem(
            id = "AccountDetail",
            tags = set,
            layoutRes = R.layout.subscriptions_menu_item,
            layoutBinding = ThreeLinearBinding::bind,
            bind = createItems,
        )
        // Each collection of the mapped flow below collects this source again.
        val source = purchaseManager.subscriptions()
        val accountDetail = BillingItemsFlow(
            source,
            contactSupportItem,
            context,
        )
        // Holds only the account detail flow (a null item, no subscriptions data, shows as no
        // item). The other entries are reachable only through map.
        items = listOf(accountDetail.map { it ?: MenuItem.NoItem })

        val accountDetailPair = Pair("AccountDetail", items)
        val set2 = setOf("billing")
        val manage_subscription = R.string.manage_subscription

        val string = context.getString(manage_subscription)
        val manageSubscriptionTemplate = Template(text = string)
        // Opens the paywall screen that the link function gives.
        val manageSubscriptionNavigation2: (presentation.core.fragment.BaseFragment<*>, MenuItem.Element.ButtonItem) -> Boolean =
            { fragment, _ ->
                fragment.send(NavigationEvent.NavigateModel(getPaywallScreenLink() as Parcelable))
                true
            }
        // The link function is called when the button is clicked, not here, so it gives the link
        // current at that time; the handler then returns true.
        val openPaywallItem = MenuItem.Element.ButtonItem(
            id = "OpenPaywall",
            tags = set2,
            title = manageSubscriptionTemplate,
            onClick = manageSubscriptionNavigation2,
        )

        // It is wrapped as a one-item flow so it fits the same List<Flow<MenuItem>> shape as the
        // other entries.
        val listOf = listOf(flowOf(openPaywallItem))
        val openPaywallPair = Pair("OpenPaywall", listOf)

        val set3 = setOf("billing")
        // This is called once, at construction, and its result is passed to the feedback item
        // builder.
        val resolver = diagnosticsMediator.collect()
        val long_form = R.string._long_form
        val longFormTemplate = context.getString(long_form)
            .let { attributedString -> Template(text = attributedString) }

        val template2 = R.string.account
        val accountTemplate = Template(text = context.getString(template2))

        val template3 = R.string.payment_and_priority
        val priorityFormTemplate = Template(text = context.getString(template3))

        val template4 = R.string.message
        val messageTemplate = Template(text = context.getString(template4))

        // This gives a ready list of flows under the id ContactSupport. The four templates are
        // passed by position, so their order must match the builder's parameter order.
        val contactSupportItems = createFeedbackItems(
            context,
            variableScope,
            templateResolver,
            "ContactSupport",
            set3,
            resolver,
            longFormTemplate,
            accountTemplate,
            priorityFormTemplate,
            messageTemplate,
        )

        val contactSupportPair = Pair("ContactSupport", contactSupportItems)

        // These map keys repeat the keys given to the items above and must stay in step with them.
        // The map is built once here; the same instance is read on every call.
        map = mapOf(accountDetailPair, openPaywallPair, contactSupportPair)
    }
}
