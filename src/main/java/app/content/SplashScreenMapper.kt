/*
 * Builds the splash screen model from its entity in one suspending call. Optional URLs go through
 * a single parse helper that turns a missing or unparsable value into null. Media links are tagged
 * with their request type: sound as music, image, video, and the error message's font. The two
 * button links are passed to the caller's loader, and each link is kept in the model whether or
 * not its button loads.
 */
package app.content

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toCondition
import app.model.Button
import app.model.DensityPoint
import app.splash.SplashScreen
import app.util3.toInsets
import link.Link
import pelvorix.asset.serialization.SplashEntity
import pelvorix.asset.serialization.toMillis
import settings.items.getOrThrow

/**
 * Maps the splash screen's file to the splash screen. The succeeding screens' links must parse or
 * mapping throws; the optional links that fail to parse become null. The skip and help buttons are
 * button assets of their own, loaded through [loadButton]; one that does not load is left out.
 */
internal class SplashScreenMapper(
    private val entity: SplashEntity,
    private val parentLink: Link
) {
    /**
     * loadButton runs at most twice, skip button first and then help button, and only for a link
     * that parsed. Both calls happen before the succeeding navigation is parsed, so a bad
     * navigation URL throws after the buttons have already been loaded.
     */
    suspend fun map(loadButton: suspend (Link) -> Button?): SplashScreen {
        // Parsed once and used twice: the same link goes to loadButton and is stored as
        // skipButtonLink, so the link survives when its button does not load.
        val skipButtonLink = entity.skipButtonUrl.parsed()
        val error = entity.launchErrorMessageModel
        val helpButtonLink = error.helpButtonUrl.parsed()
        return SplashScreen(
            link = parentLink,
            layout = SplashScreen.LayoutParams(screenInsets = entity.layoutOptions.screenInsets.mapColors()),
            decor = SplashScreen.Decor(
                progressBar = entity.progressBarModel?.toInsets(),
                skipButton = skipButtonLink?.let { loadButton(it) },
                skipButtonLink = skipButtonLink,
                soundLink = entity.soundUrl.parsed()?.withType(ImageRequestType.UI_MUSIC, null),
                imageLink = entity.introImage.parsed()?.withType(ImageRequestType.UI_IMAGE, null),
                videoLink = entity.introVideo.parsed()?.withType(ImageRequestType.UI_VIDEO, null),
                backgroundColor = entity.backgroundColor.toHolder(),
            ),
            errorMessage = SplashScreen.ErrorMessage(
                fontLink = error.fontUrl.parsed()?.withType(ImageRequestType.UI_FONT, null),
                supportLink = error.supportUrl.parsed(),
                noInternetConnectionVisual = error.noInternetConnectionVisual?.mapMedia(parentLink),
                serverProblemVisual = error.serverProblemVisual?.mapMedia(parentLink),
                clientOutdatedVisual = error.clientOutdatedVisual?.mapMedia(parentLink),
                offlineDataErasedVisual = error.offlineDataErasedVisual?.mapMedia(parentLink),
                unsupportedRegionVisual = error.unsupportedRegionVisual?.mapMedia(parentLink),
                visualModel = error.unknownErrorVisual.mapMedia(parentLink),
                buttonCornerRadius = DensityPoint(error.buttonCornerRadius),
                backgroundCornerRadius = DensityPoint(error.backgroundCornerRadius),
                backgroundColor = error.backgroundColor.toHolder(),
                textColor = error.textColor.toHolder(),
                primaryActionButtonForegroundColor = error.primaryActionButtonForegroundColor.toHolder(),
                primaryActionButtonBackgroundColor = error.primaryActionButtonBackgroundColor.toHolder(),
                secondaryActionButtonForegroundColor = error.secondaryActionButtonForegroundColor.toHolder(),
                secondaryActionButtonBackgroundColor = error.secondaryActionButtonBackgroundColor.toHolder(),
                helpButton = helpButtonLink?.let { loadButton(it) },
                helpButtonLink = helpButtonLink,
            ),
            minimumDisplayDurationMs = entity.minimumDisplayDuration.toMillis(),
            automaticallyShowOnboardingOnLaunch = entity.automaticallyShowOnboardingOnLaunch,
            succeedingNavigation = parentLink.parseUrl(entity.succeedingNavigation).getOrThrow,
            alternativeSucceedingNavigation = entity.alternativeSucceedingNavigation.map {
                // Each alternative keeps its list position and its conditions keep their order.
                // One unparsable URL makes the whole map throw; that alternative is not dropped on
                // its own.
                SplashScreen.ConditionalNavigation(
                    link = parentLink.parseUrl(it.url).getOrThrow,
                    conditions = it.conditions.map { condition -> condition.toCondition() },
                )
            },
        )
    }

    /**
     * A null receiver and a parse failure both give null, and the parse error is discarded, so a
     * malformed optional URL looks the same as an absent one.
     */
    private fun String?.parsed(): Link? = this?.let { parentLink.parseUrl(it).orNull() }
}
