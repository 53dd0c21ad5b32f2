/*
 * Supplies the fixed links the app navigates to or loads configuration from, each parsed on demand
 * from a constant string by the link source. Scheme-style strings name screens and players, and
 * strings starting with a slash name JSON configuration files. One string carries its own web
 * scheme and host, for the geo-IP lookup. Most methods unwrap the parse with getOrThrow, so a
 * string the source cannot parse throws when its method is called. Only the two sound links return
 * null instead.
 */
package app.content

import app.link.nav.ImageRequestType
import app.util.either.getOrThrow
import domain.repository.FlowProvider
import link.Link
import link.LinkSource

/**
 * No link is stored here. Every call parses its string again through linkFactory.source, so
 * callers needing a stable value should keep the result.
 */
internal class StaticLinkProvider(private val linkFactory: LinkSource) : FlowProvider {
    /**
     * The player links share one scheme. The root has an empty path, and each player link adds its
     * own segment with a trailing slash beneath it.
     */
    override fun contentPlayerRootLink(): Link = linkFactory.source
        .parse("contentplayer:///")
        .getOrThrow()

    override fun unityPlayerLink(): Link = linkFactory.source
        .parse("contentplayer:///unityplayer/")
        .getOrThrow()

    override fun videoPlayerLink(): Link = linkFactory.source
        .parse("contentplayer:///videoplayer/")
        .getOrThrow()

    override fun webPagePlayerLink(): Link = linkFactory.source
        .parse("contentplayer:///webpageplayer/")
        .getOrThrow()

    override fun audioPlayerLink(): Link = linkFactory.source
        .parse("contentplayer:///audioplayer/")
        .getOrThrow()

    override fun musicPlayerLink(): Link = linkFactory.source
        .parse("contentplayer:///musicplayer/")
        .getOrThrow()

    override fun ipSelectionLink(): Link = linkFactory.source
        .parse("menu:///ipselection/")
        .getOrThrow()

    override fun freeContentLink(): Link = linkFactory.source
        .parse("freeContent:///")
        .getOrThrow()

    override fun searchLink(): Link = linkFactory.source
        .parse("search:///")
        .getOrThrow()

    override fun launchLink(): Link = linkFactory.source
        .parse("launch:///")
        .getOrThrow()

    override fun offlineModeLink(): Link = linkFactory.source
        .parse("offlineMode:///")
        .getOrThrow()

    override fun onboardingLink(): Link = linkFactory.source
        .parse("onboarding:///")
        .getOrThrow()

    /**
     * Like the other screen links, this one is a bare scheme with an empty path.
     */
    override fun gartaLioLink(): Link = linkFactory.source
        .parse("gartalio:///")
        .getOrThrow()

    override fun talmeNoLink(): Link = linkFactory.source
        .parse("talmeno:///")
        .getOrThrow()

    override fun paywallLink(): Link = linkFactory.source
        .parse("paywall:///")
        .getOrThrow()

    /**
     * From here the strings are absolute paths with no scheme. The file each one reaches depends
     * on how linkFactory.source resolves such paths.
     */
    override fun backendConfigLink(): Link = linkFactory.source
        .parse("/backendconfig.json")
        .getOrThrow()

    override fun playlistLibraryLink(): Link = linkFactory.source
        .parse("/playlistlibrary.json")
        .getOrThrow()

    override fun deepLinkingIndexLink(): Link = linkFactory.source
        .parse("/deepLinkingIndex.json")
        .getOrThrow()

    override fun variablesLink(): Link = linkFactory.source
        .parse("/_variables.json")
        .getOrThrow()

    override fun overlaysLink(): Link = linkFactory.source
        .parse("/_overlays.json")
        .getOrThrow()

    override fun abTestsLink(): Link = linkFactory.source
        .parse("/_abtests.json")
        .getOrThrow()

    override fun screenStateMachineLink(): Link = linkFactory.source
        .parse("/screenstatemachine.json")
        .getOrThrow()

    override fun crashReportingLink(): Link = linkFactory.source
        .parse("/crashreporting.json")
        .getOrThrow()

    override fun localizationLink(): Link = linkFactory.source
        .parse("/localization.json")
        .getOrThrow()

    override fun contentModifiersLink(): Link = linkFactory.source
        .parse("/contentModifiers.json")
        .getOrThrow()

    override fun featureFlagsLink(): Link = linkFactory.source
        .parse("/featureFlags.json")
        .getOrThrow()

    override fun analyticsConfigLink(): Link = linkFactory.source
        .parse("/analyticsConfig.json")
        .getOrThrow()

    /**
     * Unlike the paths around it, this string carries its own scheme and host, so it does not name
     * a file under the configuration paths.
     */
    override fun geoIpLink(): Link = linkFactory.source
        .parse("https://global.service.example/api/geoip")
        .getOrThrow()

    override fun mirrorConfigLink(): Link = linkFactory.source
        .parse("/mirrorconfig.json")
        .getOrThrow()

    /**
     * This string has no leading slash, unlike the other JSON paths, so parse receives it as a
     * relative path.
     */
    override fun embeddedMappingLink(): Link = linkFactory.source
        .parse("embeddedContent/mapping.json")
        .getOrThrow()

    /**
     * A parse failure gives null instead of throwing. A parsed link is tagged as a UI sound so it
     * is requested as one.
     */
    override fun favouriteOnSoundLink(): Link? {
        return linkFactory.source
            .parse("/sounds/favourite-on.wav")
            .orNull()
            ?.withType(ImageRequestType.UI_SOUND, null)
    }

    /**
     * Works like favouriteOnSoundLink, for the off sound file: null when the path fails to parse,
     * otherwise tagged as a UI sound.
     */
    override fun favouriteOffSoundLink(): Link? {
        return linkFactory.source
            .parse("/sounds/favourite-off.wav")
            .orNull()
            ?.withType(ImageRequestType.UI_SOUND, null)
    }
}
