// Stand-in for Play asset delivery's AssetPackStates: the states of the packs asked for.
package com.google.android.play.core.assetpacks

class AssetPackStates(
    private val totalBytes: Long,
    private val packStates: Map<String, AssetPackState>,
) {
    fun totalBytes(): Long = totalBytes
    fun packStates(): Map<String, AssetPackState> = packStates
}
