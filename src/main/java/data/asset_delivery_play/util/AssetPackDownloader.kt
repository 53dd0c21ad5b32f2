package data.asset_delivery_play.util

import androidx.annotation.Keep
import com.google.android.play.core.assetpacks.AssetPackManager

/**
 * The delay parameter defaults to kotlinx.coroutines.delay and takes milliseconds.
 */
internal class AssetPackDownloader<T>(
        val assetPackManager: AssetPackManager,
        val contextFactory: () -> T,
        val loader: suspend AssetPackManager.(List<String>) -> T,
        val delay: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) }
) {

    // @Keep stops R8 or ProGuard from renaming or removing this class.
    @Keep
    class TimeoutLoadPlayStoreAssetPackException(message: String) : RuntimeException(message)
}
