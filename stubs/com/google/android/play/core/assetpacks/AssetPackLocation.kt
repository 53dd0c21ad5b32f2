// Stand-in for Play asset delivery's AssetPackLocation: where an installed pack's files are.
package com.google.android.play.core.assetpacks

class AssetPackLocation(
    private val packStorageMethod: Int,
    private val path: String?,
    private val assetsPath: String?,
) {
    fun packStorageMethod(): Int = packStorageMethod
    fun path(): String? = path
    fun assetsPath(): String? = assetsPath
}
