// Stand-in for the Cast framework (play-services-cast-framework, not served): media options with
// the media notification settings.
package com.google.android.gms.cast.framework.media

class CastMediaOptions private constructor(val notificationOptions: NotificationOptions?) {
    class Builder {
        private var notificationOptions: NotificationOptions? = null

        fun setNotificationOptions(options: NotificationOptions?) = apply { notificationOptions = options }
        fun build() = CastMediaOptions(notificationOptions)
    }
}
