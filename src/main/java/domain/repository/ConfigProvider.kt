package domain.repository

import app.io.IO
import app.model.ContentConfig

/**
 * The single entry point for configuration, returning the content config's asset patches.
 */
interface ConfigProvider {
    fun assetPatches(): IO<List<ContentConfig.AssetsPatch>>
}
