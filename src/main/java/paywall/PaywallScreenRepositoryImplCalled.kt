/*
 * Loads a paywall configuration named by a link and turns it into a PaywallScene. resolve returns
 * a suspend step that, on DispatcherHolder, resolves the link, fetches its text, reads the schema
 * from the text's metadata, then decodes the text again as PaywallEntity or PaywallEntityV2 and
 * maps it with the matching toScene. Both mappings share the links, pageStyle and music helpers
 * and end in scene, which picks the page to show from the web page's presence, WebView
 * availability and the device class. Optional URLs are parsed against the loaded link and become
 * null when missing or unparsable, while a web page's own url must parse.
 */
package paywall

import android.content.Context
import app.animation2.toHolder
import app.asset.metadata.MetadataContainerEntity
import app.asset.metadata.ScreenRouteRegistry
import app.file.repository.ContentLoader
import app.flow3.DeviceClassifier
import app.io.DispatchOnContinuation
import app.link.nav.ImageRequestType
import app.mapper.mapImage
import app.mapper.mapItem
import app.mapper.mapMedia
import app.model.Colour
import app.model.DensityPoint
import app.model.PaywallScene
import app.model.ScaleSpec
import app.model.ScreenStyle
import app.model.SurfaceButton
import app.model.TextStyle
import app.util.either.getOrThrow
import app.util3.isWebViewAvailable
import dispatch.DispatcherHolder
import kotlinx.coroutines.withContext
import link.Link
import link.LinkResolver
import pelvorix.asset.serialization.OutlineEntity
import pelvorix.asset.serialization.PaywallEntity
import pelvorix.asset.serialization.PaywallEntityV2
import serialization.DecodeOptions
import serialization.Serializer

/**
 * The paywall loader: resolves a link to the text it names and builds a PaywallScene from it,
 * choosing the entity type (paywall_screen or paywall_screen_v2) by the schema in its metadata.
 * (The first commit's flow form of this class stands in PaywallScreenRepositoryImplInternals.kt.)
 */
class PaywallScreenRepositoryImpl(
    private val context: Context,
    private val plainTextRepository: ContentLoader,
    private val linkResolver: LinkResolver,
    private val serializer: Serializer,
) : app.links.LinkResolver {

    /**
     * The text is decoded twice: first only the metadata to read the schema, then as the concrete
     * entity type. A schema of neither paywall entity fails the load.
     */
    override fun resolve(link: Link): DispatchOnContinuation = {
        withContext(DispatcherHolder) {
            // The link is resolved to a location first and the text is fetched from it after; both
            // are invoked steps, so each suspends inside this dispatcher.
            val text = plainTextRepository.get(linkResolver.resolve(link)(), 3)()
            // Decoding only the metadata container reads the schema without committing to either
            // entity type; a decode failure throws through getOrThrow and fails the load.
            val schema = serializer.load(text, MetadataContainerEntity::class, DecodeOptions(0))
                .getOrThrow().metadata.schema
            // The schema is compared with each entity class's registered schema in turn, so a text
            // carrying the v2 schema skips the first branch and is decoded only as
            // PaywallEntityV2.
            when (schema) {
                ScreenRouteRegistry.findByClass<PaywallEntity>().schema ->
                    serializer.load(text, PaywallEntity::class, DecodeOptions(0)).getOrThrow().toScene(link)
                ScreenRouteRegistry.findByClass<PaywallEntityV2>().schema ->
                    serializer.load(text, PaywallEntityV2::class, DecodeOptions(0)).getOrThrow().toScene(link)
                else -> error("Unknown Paywall configuration [$schema]")
            }
        }
    }

    private fun PaywallEntity.toScene(link: Link): PaywallScene {
        // windowStyle is kept apart from style because the web page below still uses the
        // configured window settings when the native page is switched to the dialog style.
        val windowStyle = windowSettings.mapItem(link)
        // The native page is shown as a dialog when a web paywall is configured (fixed values).
        val style = if (webPagePaywall != null) ScreenStyle.Dialog(Colour(-1279697), DensityPoint(20f)) else windowStyle
        // Each of the four optional URLs is parsed against link on its own, so one bad URL nulls
        // only its own field.
        val links = links(link, termsOfServiceUrl, privacyPolicyUrl, accountManagementUrl, supportUrl)
        // A native page exists only when the entity has nativePaywall; this version carries no
        // music (the null argument), and an unparsable font URL leaves the font null instead of
        // failing.
        val nativePage = nativePaywall?.let {
            PaywallScene.NativePageV1(
                style,
                links,
                pageStyle(it.displayUseAccountAsProduct),
                null,
                it.artwork.mapMedia(link),
                it.textColor.toHolder(),
                it.fontUrl?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_FONT, null),
                it.buttonBorderColor.toHolder(),
                DensityPoint(it.buttonBorderWidth),
                it.buttonColor.toHolder(),
                it.buttonTitleColor.toHolder(),
                DensityPoint(it.buttonCornerRadius),
            )
        }
        val webPage = webPagePaywall?.let {
            // Unlike the optional links, the page URL must parse: getOrThrow fails the whole load
            // when it does not.
            PaywallScene.WebPage(windowStyle, links, null, link.parseUrl(it.url).getOrThrow(), it.loadingIndicatorColor.toHolder())
        }
        return scene(link, nativePage, webPage, links)
    }

    private fun PaywallEntityV2.toScene(link: Link): PaywallScene {
        val links = links(link, termsOfServiceUrl, privacyPolicyUrl, accountManagementUrl, supportUrl)
        // In the v2 entity each page carries its own window settings and background music, so
        // nothing is shared between them but the links.
        val nativePage = nativePaywall?.let {
            PaywallScene.NativePageV2(
                it.windowSettings.mapItem(link),
                links,
                pageStyle(it.displayUseAccountAsProduct),
                music(link, it.backgroundMusicUrl),
                it.artwork.mapMedia(link),
                it.headlineText.mapImage(link),
                it.detailText.mapImage(link),
                it.primaryProductButton.button.toSurfaceButton(),
                it.primaryProductButton.priceLabelColor.toHolder(),
                it.primaryProductButton.savingsLabelColor.toHolder(),
                it.secondaryProductButton.button.toSurfaceButton(),
                it.auxiliaryButton.toSurfaceButton(),
                it.closeButton.toSurfaceButton(),
                PaywallScene.NativePageV2.ActiveProductMarker(it.activeProductMarker.outline?.toOutline()),
                it.requestStoreRatingAfterPurchase,
                it.requestStoreRatingAfterLogin,
            )
        }
        val webPage = webPagePaywall?.let {
            PaywallScene.WebPage(
                it.windowSettings.mapItem(link),
                links,
                music(link, it.backgroundMusicUrl),
                link.parseUrl(it.url).getOrThrow(),
                it.loadingIndicatorColor.toHolder(),
            )
        }
        // Both versions hand scene a native page, a web page or both; which one is shown is
        // decided only there.
        return scene(link, nativePage, webPage, links)
    }

    /**
     * The native page is used when there is no web page, WebView is unavailable or the device is a
     * television; with no native page then, requireNotNull throws IllegalArgumentException.
     */
    private fun scene(link: Link, nativePage: PaywallScene.NativePage?, webPage: PaywallScene.WebPage?, links: PaywallScene.Links) =
        PaywallScene(
            link = link,
            page = if (webPage == null || !context.isWebViewAvailable() || DeviceClassifier.isTelevision(context)) {
                // For example, a configuration with only a web page, opened on a television,
                // reaches this branch with a null native page and fails.
                requireNotNull(nativePage)
            } else {
                // Reached only when a web page exists, WebView is available and the device is no
                // television; the native page is still kept in the scene beside it.
                webPage
            },
            nativePage = nativePage,
            webPage = webPage,
            links = links,
        )

    private fun links(link: Link, termsOfService: String?, privacyPolicy: String?, accountManagement: String?, support: String?) =
        PaywallScene.Links(
            termsOfServiceLink = termsOfService?.let(link::parseUrl)?.orNull(),
            privacyPolicyLink = privacyPolicy?.let(link::parseUrl)?.orNull(),
            accountManagementLink = accountManagement?.let(link::parseUrl)?.orNull(),
            supportLink = support?.let(link::parseUrl)?.orNull(),
        )

    /**
     * True gives the single product button layout, false the tabs.
     */
    private fun pageStyle(displayUseAccountAsProduct: Boolean): PaywallScene.PageStyle =
        if (displayUseAccountAsProduct) PaywallScene.PageStyle.ProductButton else PaywallScene.PageStyle.Tabs

    /**
     * The music link is typed as UI_MUSIC; a missing or unparsable URL gives no music rather than
     * an error.
     */
    private fun music(link: Link, url: String?): Link? =
        url?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_MUSIC, null)

    /**
     * The fourth SurfaceButton argument is null for every v2 button; the outline is mapped only
     * when the entity has one.
     */
    private fun PaywallEntityV2.Button.toSurfaceButton() =
        SurfaceButton(backgroundColor.toHolder(), titleColor.toHolder(), DensityPoint(cornerRadius), null, outline?.toOutline())

    /**
     * The outline width stays a factor of its scale (ScaleSpec.Factor) instead of becoming density
     * points like the corner radii.
     */
    private fun OutlineEntity.toOutline() = TextStyle.Outline(color.toHolder(), ScaleSpec.Factor(widthFactor))
}
