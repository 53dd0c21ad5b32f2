package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * The JavaScript interfaces a web page entity asks for (TalmeNoWebEntity.apis); TalmeNoWebPageMapper
 * gives each its app.web.ItemModel API.
 */
@Serializable
enum class Ac2InterfaceWeb {
    ANALYTICS,
    LOCALIZATION,
    ONBOARDING,
    PARENTAL_GATE,
    PURCHASE_ACCOUNT,
    PURCHASE_IAP,
    PURCHASE_STATUS,
    RATE_APP,
    SETTINGS,
    UNKNOWN,
}
