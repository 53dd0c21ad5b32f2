/*
 * Turns a PageButtonItem model into settings menu entries: the hub registers one provider, whose
 * state property ties it to the PageButtonItem class and whose items method builds an optional
 * info row followed by a button row, each as a single-value flow.
 */
package app.feature.settings

import android.content.Context
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import kotlin.reflect.KClass
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings2.ItemProvider
import presentation.feature.settings2.MenuItem
import parental.ParentalSettingsScreen.ParentalSettingsItem.PageButtonItem
import app.settings3.ScreenActionHandler
import kotlinx.coroutines.flow.flowOf

class ComplexSettingsHub(context: Context) : PreferenceItemComplexHub.Child {
    override val factories: List<ItemProvider<*>> = listOf(
        ComplexSettingsFactory(),
    )

    override fun get(model: Any): List<Flow<MenuItem>> = super.get(model)

    private class ComplexSettingsFactory : ItemProvider<PageButtonItem> {
        override val state: KClass<PageButtonItem>
            get() = PageButtonItem::class

        // Every call creates fresh random UUID ids, so the same model yields different item ids
        // each time.
        override fun items(model: PageButtonItem): List<Flow<MenuItem>> {
            return buildList {
                // A null headline adds null here, which filterNotNull drops, so the result is
                // either the button alone or the info row followed by the button.
                add(model.headline?.let { headline ->
                    flowOf(
                        MenuItem.Element.InfoItem(
                            UUID.randomUUID().toString(),
                            setOf("dynamic"),
                            headline,
                            null,
                        ),
                    )
                })
                add(
                    flowOf(
                        MenuItem.Element.ButtonItem(
                            UUID.randomUUID().toString(),
                            setOf("dynamic"),
                            model.buttonTitle,
                            ScreenActionHandler(model, 4),
                        ),
                    ),
                )
            }.filterNotNull()
        }
    }
}
