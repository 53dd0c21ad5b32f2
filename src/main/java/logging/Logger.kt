package logging

import timber.log.Timber

/**
 * The app's log, written through Timber: [tag] names the tag of the next message, which goes out at
 * debug ([d]) or error ([e], [error]) level.
 */
object Logger {
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun d(message: String) = Timber.d(message)

    fun e(message: String) = Timber.e(message)

    fun error(message: String) = Timber.e(message)
}
