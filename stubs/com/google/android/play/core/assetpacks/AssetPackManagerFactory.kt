// Stand-in for Play asset delivery's factory: the packs are the folders under
// <files dir>/assetpacks, each with its files in an "assets" folder; the packs the app bundle
// carries (the APK's assets under "assetpacks/") are installed there when fetched while the device
// has a network.
package com.google.android.play.core.assetpacks

import android.content.Context
import android.net.ConnectivityManager
import java.io.File

object AssetPackManagerFactory {
    @JvmStatic
    fun getInstance(context: Context): AssetPackManager =
        FolderAssetPackManager(File(context.filesDir, "assetpacks"), context.assets) {
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            @Suppress("DEPRECATION")
            connectivity?.activeNetworkInfo?.isConnected == true
        }
}
