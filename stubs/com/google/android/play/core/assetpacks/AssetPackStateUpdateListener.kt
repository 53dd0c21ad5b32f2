// Stand-in for Play asset delivery's AssetPackStateUpdateListener.
package com.google.android.play.core.assetpacks

fun interface AssetPackStateUpdateListener {
    fun onStateUpdate(state: AssetPackState)
}
