package app.core.value

/**
 * The platform this client runs on; the DI holds it under the tag "client_os", and content
 * config patches and version thresholds are chosen by it.
 */
enum class ClientOs {
    ANDROID,
    AMAZON,
    JVM,
}
