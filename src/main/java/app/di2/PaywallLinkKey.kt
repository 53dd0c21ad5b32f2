package app.di2

/**
 * The tags under which the DI holds its tagged bindings (screen link getters, fragment factory
 * providers, media source factory, asset delivery managers).
 */
enum class PaywallLinkKey {
    ASSET_DELIVERY_MANAGERS,
    FRAGMENT_FACTORY_PROVIDER_NAVIGATION,
    FRAGMENT_FACTORY_PROVIDER_SETTINGS,
    GET_GATE_SCREEN_LINK,
    GET_PAYWALL_SCREEN_LINK,
    GET_PLAYER_SCREEN_LINK,
    GET_SEARCH_SCREEN_LINK,
    GET_SETTINGS_SCREEN_LINK,
    MEDIA_SOURCE_FACTORY,
}
