/*
 * Converts one decoded onboarding scene into an OnboardingState. The step is chosen by the scene's
 * content kind, and URLs are resolved against parentLink. The state bundles the step, the screen
 * styling, buttons built from the close-button URL, the background-music content link and an
 * optional skip link.
 */
package app.content

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.mapper.toScreen
import settings.items.getOrThrow
import app.util3.toInsets
import link.Link
import onboarding3.OnboardingState
import pelvorix.asset.serialization.ButtonNavigationItem
import pelvorix.asset.serialization.NavigationButtonContainer
import pelvorix.asset.serialization.OnboardingEntity

/**
 * Holds one scene and the link its relative URLs resolve against. Each call to mapOnboardingScene
 * parses those URLs again.
 */
internal class OnboardingSceneMapper(
    private val scene: OnboardingEntity,
    private val parentLink: Link
) {
    /**
     * The content's video and web page URLs must parse or mapping throws; the background music,
     * which the screen plays while the scene shows, is required too.
     */
    fun mapOnboardingScene(): OnboardingState {
        // The music stays null when its URL is missing or does not parse. The checkNotNull below
        // then throws IllegalStateException with the scene's debug link in the message. A parsed
        // link is tagged as UI music.
        val backgroundMusic = scene.backgroundMusicUrl?.let { parentLink.parseUrl(it) }?.orNull()
            ?.withType(ImageRequestType.UI_MUSIC, null)
        // CmsEpisode carries no URL, so its text step keeps only the episode name. The when has no
        // else, so a new Content subtype needs a branch here. The skip link is only parsed, not
        // type-tagged, and becomes null on failure.
        return OnboardingState(
            step = when (val sceneType = scene.content) {
                is OnboardingEntity.Content.Video ->
                    OnboardingState.Step.Video(video = parentLink.parseUrl(sceneType.videoUrl).getOrThrow)
                is OnboardingEntity.Content.WebPage ->
                    OnboardingState.Step.Web(webPage = parentLink.parseUrl(sceneType.webPageUrl).getOrThrow)
                is OnboardingEntity.Content.CmsEpisode -> OnboardingState.Step.Text(episodeName = sceneType.episodeName)
            },
            screen = OnboardingState.Screen(
                progressBar = scene.progressBarModel?.toInsets(),
                backgroundColour = scene.backgroundColor.toHolder(),
            ),
            // Each close button item becomes a button container resolved against parentLink.
            buttons = NavigationButtonContainer.fromItems(
                ButtonNavigationItem.fromUrl(scene.closeButtonUrl)
            ).map { it.toScreen(parentLink) },
            content = OnboardingState.Content(
                link = checkNotNull(backgroundMusic) { "The onboarding scene ${parentLink.toDebugString()} has no background music." }
            ),
            skipButton = scene.skipButtonUrl?.let { parentLink.parseUrl(it).orNull() },
        )
    }
}
