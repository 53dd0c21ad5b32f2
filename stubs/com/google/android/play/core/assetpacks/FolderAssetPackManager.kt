// Stand-in for Play asset delivery: an AssetPackManager over a folder. A pack whose folder holds
// an "assets" folder is installed (COMPLETED); any other pack is unavailable (FAILED).
package com.google.android.play.core.assetpacks

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FolderAssetPackManager(private val root: File) : AssetPackManager {
    private val listeners = CopyOnWriteArrayList<AssetPackStateUpdateListener>()

    private fun assetsDir(packName: String) = File(File(root, packName), "assets")

    private fun stateOf(packName: String): AssetPackState {
        val dir = assetsDir(packName)
        return if (dir.isDirectory) {
            val size = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
            AssetPackState(packName, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, size, size)
        } else {
            AssetPackState(packName, AssetPackStatus.FAILED, AssetPackErrorCode.PACK_UNAVAILABLE, 0, 0)
        }
    }

    private fun statesOf(packNames: List<String>): AssetPackStates {
        val states = packNames.associateWith(::stateOf)
        return AssetPackStates(states.values.sumOf { it.totalBytesToDownload() }, states)
    }

    override fun fetch(packNames: List<String>): Task<AssetPackStates> {
        val states = statesOf(packNames)
        states.packStates().values.forEach { state -> listeners.forEach { it.onStateUpdate(state) } }
        return Tasks.forResult(states)
    }

    override fun getPackStates(packNames: List<String>): Task<AssetPackStates> =
        Tasks.forResult(statesOf(packNames))

    override fun getPackLocation(packName: String): AssetPackLocation? {
        val dir = assetsDir(packName)
        return if (dir.isDirectory) {
            AssetPackLocation(AssetPackStorageMethod.STORAGE_FILES, dir.parentFile!!.path, dir.path)
        } else null
    }

    override fun getPackLocations(): Map<String, AssetPackLocation> =
        (root.list()?.toList() ?: emptyList())
            .mapNotNull { name -> getPackLocation(name)?.let { name to it } }
            .toMap()

    override fun removePack(packName: String): Task<Void?> {
        File(root, packName).deleteRecursively()
        return Tasks.forResult(null)
    }

    /** No store asks the user here: the dialog counts as declined. */
    override fun showConfirmationDialog(activity: Activity): Task<Int> =
        Tasks.forResult(Activity.RESULT_CANCELED)

    override fun registerListener(listener: AssetPackStateUpdateListener) {
        listeners += listener
    }

    override fun unregisterListener(listener: AssetPackStateUpdateListener) {
        listeners -= listener
    }
}
