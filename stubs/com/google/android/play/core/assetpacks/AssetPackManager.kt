// Stand-in for Play asset delivery (com.google.android.play:asset-delivery, not served by any
// registry): the members the app calls. Packs are handed out from a folder on the device
// (FolderAssetPackManager); nothing is downloaded.
package com.google.android.play.core.assetpacks

import android.app.Activity
import com.google.android.gms.tasks.Task

interface AssetPackManager {
    fun fetch(packNames: List<String>): Task<AssetPackStates>
    fun getPackStates(packNames: List<String>): Task<AssetPackStates>
    fun getPackLocation(packName: String): AssetPackLocation?
    fun getPackLocations(): Map<String, AssetPackLocation>
    fun removePack(packName: String): Task<Void?>
    fun showConfirmationDialog(activity: Activity): Task<Int>
    fun registerListener(listener: AssetPackStateUpdateListener)
    fun unregisterListener(listener: AssetPackStateUpdateListener)
}
