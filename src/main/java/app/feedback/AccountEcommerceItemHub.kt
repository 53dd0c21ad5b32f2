/*
 * Supplies settings menu rows for an AccountRegistrationItem: an optional info row with the
 * headline and a button row that navigates to the item's page. Each row is a single-value flow
 * combined with a de-duplicated enabled flow built from the status use case. A row emits nothing
 * until that flow has emitted. It then re-emits the same item on each distinct change, since the
 * combined value is ignored.
 */
package app.feedback

import android.content.Context
import parental.ParentalSettingsScreen.ParentalSettingsItem.AccountRegistrationItem
import presentation.feature.navigation.NavigationEvent
import app.ecommerce.usecase.StatusUseCase
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings2.ItemProvider
import presentation.feature.settings2.MenuItem

class AccountEcommerceItemHub(
    context: Context,
    private val statusUseCase: StatusUseCase,
) : PreferenceItemComplexHub.Child {

    override val factories: List<ItemProvider<*>> = listOf(object : ItemProvider<AccountRegistrationItem> {
        override val state: KClass<AccountRegistrationItem> = AccountRegistrationItem::class

        override fun items(model: AccountRegistrationItem): List<Flow<MenuItem>> {
            val item = model
            val status = statusUseCase()
            // One enabled flow is shared by both rows, so both react to the same status changes.
            val enabledFlow = PageButtonEnabledFlow(status).distinctUntilChanged()
            // listOfNotNull drops the info row when the headline is null, so the result holds one
            // or two flows.
            val result = listOfNotNull(
                item.headline?.let {
                    flowOf(
                        MenuItem.Element.InfoItem(
                            id = UUID.randomUUID().toString(),
                            tags = setOf("billing"),
                            title = it,
                            label = null
                        )
                    ).combine(enabledFlow) { a, _ -> a }
                },
                flowOf(
                    MenuItem.Element.ButtonItem(
                        id = UUID.randomUUID().toString(),
                        tags = setOf("billing"),
                        title = item.buttonTitle,
                        // A tap opens the item's page (the account registration), as the settings' page buttons do.
                        onClick = { fragment, _ -> fragment.send(NavigationEvent.NavigateModel(item.page)); true }
                    )
                ).combine(enabledFlow) { a, _ -> a },
            )
            return result
        }
    })
}
