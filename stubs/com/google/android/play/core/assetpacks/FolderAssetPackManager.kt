// Stand-in for Play asset delivery: an AssetPackManager over a folder. A pack whose folder holds
// an "assets" folder is installed (COMPLETED); any other pack is unavailable (FAILED). Fetching a
// pack that the app bundle carries ([bundled]: its files under "assetpacks/<pack>/" in the APK's
// assets) installs it into that folder, as the store delivers a bundle's packs; as the store's
// download, that needs a network ([online]): offline, a pack not yet installed fails with
// NETWORK_ERROR.
package com.google.android.play.core.assetpacks

import android.app.Activity
import android.content.res.AssetManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FolderAssetPackManager(
    private val root: File,
    private val bundled: AssetManager? = null,
    private val online: () -> Boolean = { true },
) : AssetPackManager {
    /** The packs whose last fetch found no network. */
    private val offlineFailed = java.util.Collections.synchronizedSet(HashSet<String>())
    private val listeners = CopyOnWriteArrayList<AssetPackStateUpdateListener>()

    private fun assetsDir(packName: String) = File(File(root, packName), "assets")

    private fun stateOf(packName: String): AssetPackState {
        val dir = assetsDir(packName)
        return if (dir.isDirectory) {
            val size = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
            AssetPackState(packName, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, size, size)
        } else if (packName in offlineFailed) {
            AssetPackState(packName, AssetPackStatus.FAILED, AssetPackErrorCode.NETWORK_ERROR, 0, 0)
        } else {
            AssetPackState(packName, AssetPackStatus.FAILED, AssetPackErrorCode.PACK_UNAVAILABLE, 0, 0)
        }
    }

    private fun statesOf(packNames: List<String>): AssetPackStates {
        val states = packNames.associateWith(::stateOf)
        return AssetPackStates(states.values.sumOf { it.totalBytesToDownload() }, states)
    }

    /** Copies the bundle's files of [packName] into its assets folder; false if the bundle has none. */
    private fun install(packName: String): Boolean {
        val assets = bundled ?: return false
        fun copy(path: String, target: File): Boolean {
            val children = assets.list(path).orEmpty()
            if (children.isEmpty()) {
                // A file (or an empty folder, which the APK does not hold).
                val copied = runCatching { assets.open(path) }.getOrNull() ?: return false
                target.parentFile!!.mkdirs()
                copied.use { input -> target.outputStream().use { input.copyTo(it) } }
                return true
            }
            return children.map { copy("$path/$it", File(target, it)) }.any { it }
        }
        val staging = File(root, "$packName.part")
        staging.deleteRecursively()
        if (!copy("assetpacks/$packName", staging)) return false
        return staging.renameTo(assetsDir(packName).also { it.parentFile!!.mkdirs() })
    }

    override fun fetch(packNames: List<String>): Task<AssetPackStates> {
        val missing = packNames.filterNot { assetsDir(it).isDirectory }
        val connected = missing.isEmpty() || online()
        offlineFailed.removeAll(packNames.toSet())
        if (connected) missing.forEach(::install) else offlineFailed.addAll(missing)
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
