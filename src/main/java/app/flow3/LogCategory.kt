package app.flow3

/** A log tag: each category logs under its name. */
enum class LogCategory { ASSET_DELIVERY, CONTENT_DELIVERY, DEEPLINK, NAVIGATION, VARIABLES }
