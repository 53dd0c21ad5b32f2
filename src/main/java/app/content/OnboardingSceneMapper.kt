package app.content

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.mapper.mapColors
import app.mapper.toScreen
import settings.items.getOrThrow
import app.util3.toInsets
import link.Link
import onboarding3.OnboardingScene
import pelvorix.asset.serialization.ButtonNavigationItem
import pelvorix.asset.serialization.NavigationButtonContainer
import pelvorix.asset.serialization.OnboardingEntity

internal class OnboardingSceneMapper(
    private val scene: OnboardingEntity,
    private val parentLink: Link
) {
    /**
     * closeButtonColour comes from scene.backgroundColor. The background colours come from
     * layoutOptions.backgroundColor, a separate field.
     */
    fun mapOnboardingScene(): OnboardingScene {
        val backgroundColor = scene.layoutOptions.backgroundColor.mapColors()

        // iconsColour is always null here. A skip button or music URL that fails to parse becomes
        // null. Video and web page URLs below throw instead.
        return OnboardingScene(
            link = parentLink,
            content = OnboardingScene.Controls(
                progressBar = scene.progressBarModel?.toInsets(),
                iconsColour = null,
                skipButton = scene.skipButtonUrl?.let { parentLink.parseUrl(it) }?.orNull(),
                closeButtonColour = scene.backgroundColor.toHolder(),
                backgroundMusic = scene.backgroundMusicUrl?.let { parentLink.parseUrl(it) }?.orNull()
                    ?.withType(ImageRequestType.UI_MUSIC, null)
            ),
            background = OnboardingScene.Background(
                backgroundColors = backgroundColor
            ),
            sceneType = when (val sceneType = scene.content) {
                is OnboardingEntity.Content.Video -> {
                    OnboardingScene.Body.Video(
                        video = parentLink.parseUrl(sceneType.videoUrl).getOrThrow()
                    )
                }

                is OnboardingEntity.Content.WebPage -> {
                    OnboardingScene.Body.WebPage(
                        webPage = parentLink.parseUrl(sceneType.webPageUrl).getOrThrow()
                    )
                }

                is OnboardingEntity.Content.CmsEpisode -> {
                    // A CMS episode carries only its name, with no link to resolve.
                    OnboardingScene.Body.CmsEpisode(
                        episodeName = sceneType.episodeName
                    )
                }
            },
            primaryOutlineButtons = NavigationButtonContainer.fromItems(
                ButtonNavigationItem.fromUrl(scene.closeButtonUrl)
            ).map {
                // Each close button item becomes a screen resolved against parentLink.
                it.toScreen(parentLink)
            }
        )
    }
}
