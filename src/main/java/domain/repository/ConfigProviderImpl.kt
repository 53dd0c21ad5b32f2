package domain.repository

import app.io.IO
import app.model.ContentConfig
import domain.usecase.media.ContentConfigSelector

/**
 * The content config's asset patches, from the config that [contentConfigSelector] loads for the
 * custom feed link, falling back to the backend's feed (Outcome.Failure, as GarneLinManagerImpl
 * loads the config whose patches it applies).
 */
class ConfigProviderImpl(
    private val contentConfigSelector: ContentConfigSelector,
) : ConfigProvider {

    override fun assetPatches(): IO<List<ContentConfig.AssetsPatch>> {
        val config = contentConfigSelector(ContentConfig.Outcome.Failure)
        return { config().assetsPatches }
    }
}
