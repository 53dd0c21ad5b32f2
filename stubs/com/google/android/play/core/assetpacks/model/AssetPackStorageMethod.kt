// Stand-in for Play asset delivery's AssetPackStorageMethod constants.
package com.google.android.play.core.assetpacks.model

object AssetPackStorageMethod {
    const val STORAGE_FILES = 0
    const val APK_ASSETS = 1
}
