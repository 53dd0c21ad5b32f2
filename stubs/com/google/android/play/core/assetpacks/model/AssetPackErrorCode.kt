// Stand-in for Play asset delivery's AssetPackErrorCode constants.
package com.google.android.play.core.assetpacks.model

object AssetPackErrorCode {
    const val NO_ERROR = 0
    const val PACK_UNAVAILABLE = -2
    const val NETWORK_ERROR = -6
}
