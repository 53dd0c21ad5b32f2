/*
 * A static helper that appends javaClass.b(send) to a StringBuilder.
 */
package app.ui

class ClassNameAppender(eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime, first: Int, second: Int) : androidx.media3.common.util.ListenerSet.Event<androidx.media3.exoplayer.analytics.AnalyticsListener> {
    companion object {
        /**
         * Mutates the given builder and returns all of its contents, so any earlier text stays in
         * front of the appended value.
         */
        @JvmStatic
        fun appendClassName(javaClass: kotlin.jvm.internal.G_2, send: Class<*>, appendable: StringBuilder): String {
            return appendable.append(javaClass.b(send)).toString()
        }
    }

    override fun invoke(p1: androidx.media3.exoplayer.analytics.AnalyticsListener) {
        p1::class.java
    }
}
