package billing.preferences

import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import android.app.Application
import diagnostics.DiagnosticsMediator
import factories.ItemViewFactory
import feedback.createFeedbackItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import presentation.feature.settings2.MenuItem
import model.Template
import presentation.feature.navigation.NavigationLambda
import presentation.feature.settings.PreferenceItemHub
import store.ModelLoader.GridFragment.FactoryHolder
import app.template.TemplatePlugin
import app.variable.VariableScope

/**
 * Publishes the billing entries under three keys: AccountDetail, OpenPaywall and ContactSupport.
 * All are tagged with the set "billing".
 */
internal class BillingPreferenceHub(
    context: Application,
    diagnosticsMediator: DiagnosticsMediator,
    storeModule: FactoryHolder,
    variableScope: VariableScope,
    templateResolver: TemplatePlugin,
    getPaywallScreenLink: () -> Any?,
    purchaseManager: AccessPurchaseManager,
) : PreferenceItemHub.Child {

    private val items: List<Flow<MenuItem?>>
    private val itemsByKey: Map<String, List<Flow<MenuItem?>>>

    init {
        val set = setOf("billing")
        val manageSubscriptionNavigation = ItemViewFactory(context, 5)
        val list = emptyList<ActiveSubscription>()
        // Placeholder binder with no rows. BillingItemsFlow replaces it on every emission or emits
        // null instead.
        val createItems = createItems(context, list)
        val contactSupportItem = MenuItem.Element.CustomItem(
            key = "AccountDetail",
            set = set,
            factory = manageSubscriptionNavigation,
            layoutId = R.layout.subscriptions_menu_item,
            binder = createItems,
        )
        // The subscriptions source is collected only while the account detail flow is collected.
        val source = purchaseManager.activeSubscriptions()
        val accountDetail = BillingItemsFlow(
            source,
            contactSupportItem,
            context,
        )
        // Holds only the account detail flow. The other entries are reachable only through
        // itemsByKey.
        items = listOf(accountDetail)

        val accountDetailPair = Pair("AccountDetail", items)
        val set2 = setOf("billing")
        val manage_subscription = R.string.manage_subscription

        val string = context.getString(manage_subscription)
        val manageSubscriptionTemplate = Template(text = string)
        val manageSubscriptionNavigation2 = NavigationLambda(getPaywallScreenLink, 4)
        val openPaywallItem = MenuItem.Element.ButtonItem(
            key = "OpenPaywall",
            set = set2,
            template = manageSubscriptionTemplate,
            navigation = manageSubscriptionNavigation2,
        )

        // The paywall button never changes, so a single-value flow is enough.
        val listOf = listOf(flowOf(openPaywallItem))
        val openPaywallPair = Pair("OpenPaywall", listOf)

        val set3 = setOf("billing")
        val resolver = diagnosticsMediator.getResolver()
        val long_form = R.string._long_form
        val longFormTemplate = context.getString(long_form)
            .let { attributedString -> Template(text = attributedString) }

        val template2 = R.string.account
        val accountTemplate = Template(text = context.getString(template2))

        val template3 = R.string.payment_and_priority
        val priorityFormTemplate = Template(text = context.getString(template3))

        val template4 = R.string.message
        val messageTemplate = Template(text = context.getString(template4))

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
        itemsByKey = mapOf(accountDetailPair, openPaywallPair, contactSupportPair)
    }

    /**
     * The map is built once in init and the same instance is returned on every call.
     */
    override fun getMap(): Map<String, List<Flow<MenuItem?>>> {
        return itemsByKey
    }
}
