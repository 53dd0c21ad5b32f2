/*
 * Resolves each requested asset pack name to a ResolvedLink for its asset directory on disk,
 * running on the injected coroutine context. For a pack stored as files, the base assets path is
 * narrowed to the first existing sub-directory named in assetManager.assetPackPaths, then to a
 * RuntimeAssets child if one exists. The result becomes a file URI string that the link factory
 * parses. Results keep the order of packNames.
 */
package data.asset_delivery_play

import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod
import app.link.nav.copyLink
import app.util.either.getOrThrow
import link.ResolvedLink
import app.flow3.LogCategory
import logging.logDebug
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class AssetPackPathsCoroutine(
        private val context: CoroutineContext,
        private val packNames: List<String>,
        private val assetManager: AssetManagerImpl
) {

    /**
     * A failure for any one pack throws out of the whole call, so no partial list is ever
     * returned.
     */
    suspend operator fun invoke(): List<ResolvedLink> = withContext(context) {
        packNames.map { packName ->
            val location = assetManager.assetPackManager.getPackLocation(packName)
                    ?.let {
                        val storageType = it.packStorageMethod()
                        val assetPath = it.assetsPath()
                        logDebug(
                                LogCategory.ASSET_DELIVERY,
                                "$packName pack location: storage_type=$storageType asset_path=$assetPath"
                        )
                        when (storageType) {
                            // Any storage method other than STORAGE_FILES throws instead of
                            // producing a path.
                            AssetPackStorageMethod.STORAGE_FILES -> assetPath?.let { path ->
                                var resultDir = File(path)
                                // use the first existing pack sub-directory
                                for (entry in assetManager.assetPackPaths) {
                                    val dirName = entry.value
                                    // Null names and "main" are skipped, so the base path is kept
                                    // when no other listed sub-directory exists; candidates are
                                    // tried in the map's iteration order.
                                    if (dirName == null || dirName == "main") continue
                                    val expansionDir = File(resultDir, dirName)
                                    if (expansionDir.exists()) {
                                        resultDir = expansionDir
                                        break
                                    }
                                }
                                // if runtime assets exist, then use them.
                                val runtimeAssetsDir = File(resultDir, "RuntimeAssets")
                                // Example: base /p with an existing /p/hd becomes /p/hd, then
                                // /p/hd/RuntimeAssets if that exists; otherwise /p/hd is kept.
                                if (runtimeAssetsDir.exists()) {
                                    resultDir = runtimeAssetsDir
                                }
                                resultDir
                            }
                            else -> throw IllegalArgumentException(
                                    "Only storage files type is supported!"
                            )
                        }?.toURI()
                                ?.toString()
                    }
            // Throws IllegalArgumentException when there is no pack location or when file storage
            // reported a null assets path.
            require(location != null)
            location
                    .let<String, ResolvedLink> {
                        assetManager.linkFactory.source
                                .parseUrl(it)
                                .getOrThrow()
                                .copyLink()
                    }
                    .also {
                        logDebug(LogCategory.ASSET_DELIVERY, "$packName pack location: link=$it")
                    }
        }
    }
}
