/*
 * Models a settings page for kotlinx.serialization as a metadata entry plus a list of polymorphic
 * items; because Item is sealed, each item is encoded with a class discriminator holding its
 * SerialName, which is separate from the item's own type field.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When metadata is absent from the input, it is filled by looking up this class in the route
 * registry.
 */
@Serializable
data class TalmeNoSettingsEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(TalmeNoSettingsEntity::class),
    val availableSettings: List<Item>
) {

    /**
     * Decoding fails for any discriminator value other than the four SerialNames below.
     */
    @Serializable
    sealed interface Item {
        /**
         * If buttonTitle is missing, it falls back to page.title, because the default is computed
         * after page is set.
         */
        @Serializable
        @SerialName("AccountRegistration")
        data class AccountRegistration(val type: String, val page: Page, val headline: String? = null, val buttonTitle: String = page.title): Item

        @Serializable
        @SerialName("Generic")
        data class Generic(val type: String): Item

        @Serializable
        @SerialName("PageButton")
        data class PageButton(val type: String, val page: Page, val headline: String? = null, val buttonTitle: String = page.title): Item

        /**
         * onValue defaults to the string "true", not a boolean, and offValue defaults to null.
         */
        @Serializable
        @SerialName("VariableSwitch")
        data class VariableSwitch(val type: String, val title: String, val variable: String, val onValue: String? = "true", val offValue: String? = null): Item
    }
}

/** The name the loaders, the mapper and the route registry give the settings page entity. */
typealias TalmeNoSettings = TalmeNoSettingsEntity
