// Stand-in for Play asset delivery's factory: the packs are the folders under
// <files dir>/assetpacks, each with its files in an "assets" folder.
package com.google.android.play.core.assetpacks

import android.content.Context
import java.io.File

object AssetPackManagerFactory {
    @JvmStatic
    fun getInstance(context: Context): AssetPackManager =
        FolderAssetPackManager(File(context.filesDir, "assetpacks"))
}
