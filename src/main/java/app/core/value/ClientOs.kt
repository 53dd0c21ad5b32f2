package app.core.value

/**
 * The platform this client runs on; the DI holds it under the tag "client_os", and content
 * config patches and version thresholds are chosen by it. [value] is its name as the requests'
 * "client-os" header sends it.
 */
enum class ClientOs(val value: String) {
    ANDROID("android"),
    AMAZON("amazon"),
    JVM("jvm"),
}
