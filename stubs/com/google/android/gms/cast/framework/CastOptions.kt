// Stand-in for the Cast framework (play-services-cast-framework, not served): the options an app's
// OptionsProvider gives, built with the builder the code calls.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions

class CastOptions private constructor(
    val receiverApplicationId: String,
    val launchOptions: LaunchOptions,
    val castMediaOptions: CastMediaOptions?,
) {
    class Builder {
        private var receiverApplicationId = ""
        private var launchOptions = LaunchOptions()
        private var castMediaOptions: CastMediaOptions? = null

        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }
        fun setLaunchOptions(options: LaunchOptions) = apply { launchOptions = options }
        fun setCastMediaOptions(options: CastMediaOptions?) = apply { castMediaOptions = options }
        fun build() = CastOptions(receiverApplicationId, launchOptions, castMediaOptions)
    }
}
