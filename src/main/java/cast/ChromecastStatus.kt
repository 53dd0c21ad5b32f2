package cast

/**
 * Whether a cast session is up, as ChromecastStatusFlow reports it.
 */
enum class ChromecastStatus {
    CONNECTED,
    DISCONNECTED
}
