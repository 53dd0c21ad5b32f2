/*
 * Stores the custom app feed link in the preferences repository, then runs a content update whose
 * effect also waits for the asset pack loader's shared flow to become ready.
 */
package app.settings

import app.io.effectTap
import app.io.flatTap
import domain.repository.PreferencesRepository
import domain.usecase.AssetPackLoader
import domain.usecase.media.ContentUpdateUseCase
import link.Link
import sync.awaitReady

class SetCustomAppFeedLinkUseCase internal constructor(
    private val settingsRepository: PreferencesRepository,
    private val loadAssetPacksIo: AssetPackLoader,
    private val contentUpdateUseCase: ContentUpdateUseCase
) : (Link?) -> Effect {
    /**
     * The returned effect covers all three steps, so callers see it finish only after the asset
     * packs are ready.
     */
    override fun invoke(url: Link?) = settingsRepository.setCustomAppFeedLink(url).flatTap {
        contentUpdateUseCase().effectTap {
            awaitReady(loadAssetPacksIo.sharedFlow)
        }
    }
}
