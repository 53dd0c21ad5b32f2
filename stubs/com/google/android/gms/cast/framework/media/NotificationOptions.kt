// Stand-in for the Cast framework (play-services-cast-framework, not served): the media
// notification settings; the app keeps the defaults.
package com.google.android.gms.cast.framework.media

class NotificationOptions private constructor(val skipStepMs: Long) {
    class Builder {
        private var skipStepMs = 10000L

        fun setSkipStepMs(ms: Long) = apply { skipStepMs = ms }
        fun build() = NotificationOptions(skipStepMs)
    }
}
