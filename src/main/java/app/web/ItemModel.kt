package app.web

/**
 * The JavaScript APIs a web page may be given. Each one is exposed to the page as the global
 * window.MEDIABOX_<name>, the name its bridge factory registers under.
 */
enum class ItemModel {
    SETTINGS_API,
    LOCALIZATION_API,
    ONBOARDING_API,
    ANALYTICS_API,
    PARENTAL_GATE_API,
    PURCHASE_ACCOUNT_API,
    PURCHASE_IAP_API,
    PURCHASE_STATUS_API,
    STORE_REVIEW_API,
    UNKNOWN_API;

    val apiName: String
        get() = "MEDIABOX_$name"

    val value: String
        get() = apiName
}
