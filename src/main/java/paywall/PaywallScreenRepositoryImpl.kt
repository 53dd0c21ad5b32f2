/*
 * Turns a link into a flow of PaywallScene values. The link is resolved, its text is fetched from
 * PlainTextRepository, and that text is decoded twice: first as MetadataContainerEntity to read
 * the schema, which picks a route in ScreenRouteRegistry, then as the entity class that route
 * names. PaywallEntity and PaywallEntityV2 are each mapped into shared Links, an optional native
 * page, an optional web page and the page to show, while any other class ends the mapping with an
 * error. The mapping runs on DispatcherHolder.io.
 */
package paywall

import android.content.Context
import app.asset.metadata.MetadataContainerEntity
import app.asset.metadata.ScreenRouteRegistry
import pelvorix.asset.serialization.PaywallEntity
import pelvorix.asset.serialization.PaywallEntityV2
import app.colour.toColourValue
import app.content.ModelLoader
import app.flow3.DeviceClassifier
import app.di.DispatcherHolder
import app.link.nav.ImageRequestType
import app.mapper.toGradient
import app.mapper.toLabel
import app.mapper.toScreenStyle
import app.mapper.toTextStyle
import app.mapper.toVisual
import app.model.ColourValue
import app.model.DensityPoint
import app.model.PaywallScene
import app.model.ScreenStyle
import app.result.valueOrThrow
import app.stream.flowOn
import app.stream.mapLatest
import app.stream.mapLoaded
import app.web.isWebViewAvailable
import billing.PaywallScreenRepository
import content.PlainTextRepository
import link.Link
import link.LinkResolver
import serialization.DecodeOptions
import serialization.Serializer

class PaywallScreenRepositoryImpl(
    private val context: Context,
    private val plainTextRepository: PlainTextRepository,
    private val linkResolver: LinkResolver,
    private val serializer: Serializer
) : PaywallScreenRepository {

    /**
     * Each text that the resolved link yields becomes one PaywallScene.
     */
    override fun get(link: Link) =
        linkResolver.resolve(link)
            .mapLoaded { resolvedLink -> plainTextRepository.get(resolvedLink, 3) }
            .mapLatest { text: String ->

                val schema = ModelLoader.fetchModel(
                    MetadataContainerEntity::class.java, text, serializer, DecodeOptions(0)
                ).metadata.schema

                // A route matches on its current schema or on any of its legacy schemas
                val modelWrapper = ScreenRouteRegistry.routes.first { route ->
                    route.version.schema == schema || route.legacyVersions.any { it.schema == schema }
                }

                // Dispatch goes by the matched route's class, not by the schema itself. If no
                // route's current or legacy schema matches, first throws NoSuchElementException
                // before this point.
                when (modelWrapper.clazz) {
                    PaywallEntity::class -> {

                        // This is the second decode of the same text, now into the full V1 entity.
                        // The metadata pass only chose this branch.
                        val model = ModelLoader.fetchModel(
                            PaywallEntity::class.java, text, serializer, DecodeOptions(0)
                        )

                        // windowStyle is kept separately because the web page below uses it even
                        // when the native page gets the dialog style.
                        val windowStyle = model.windowSettings.toScreenStyle(link)
                        // The native page is shown as a dialog when a web paywall is configured
                        val defaultStyle = if (model.webPagePaywall != null) {
                            // The colour and the density value are fixed here, not read from the
                            // model.
                            ScreenStyle.Dialog(ColourValue(-1279697), DensityPoint(20f))
                        } else null

                        // For example, with webPagePaywall set, style is the Dialog whatever
                        // windowSettings maps to. Without it, style equals windowStyle.
                        val style = defaultStyle ?: windowStyle

                        // Each optional URL is parsed against link and reduced with orNull, so an
                        // absent URL leaves its entry null. One Links object is shared by both
                        // pages and by the scene.
                        val links = PaywallScene.Links(
                            termsOfService = model.termsOfServiceUrl?.let(link::parseUrl)?.orNull(),
                            privacyPolicy = model.privacyPolicyUrl?.let(link::parseUrl)?.orNull(),
                            accountManagement = model.accountManagementUrl?.let(link::parseUrl)
                                ?.orNull(),
                            support = model.supportUrl?.let(link::parseUrl)?.orNull()
                        )

                        // This is null when the model has no native section. productButtons picks
                        // the ProductButton or ProductList page style, and the font URL is tagged
                        // as UI_FONT.
                        val nativePaywall = model.nativePaywall?.let {
                            PaywallScene.NativePageV1(
                                style,
                                links,
                                if (it.productButtons) PaywallScene.PageStyle.ProductButton else PaywallScene.PageStyle.ProductList,
                                null,
                                it.artwork.toVisual(link),
                                it.titleColor.toColourValue(),
                                it.font?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_FONT, null),
                                it.buttonBorderColor.toColourValue(),
                                DensityPoint(it.buttonBorderWidth),
                                it.buttonTextColor.toColourValue(),
                                it.buttonBackgroundColor.toColourValue(),
                                DensityPoint(it.buttonCornerRadius)
                            )
                        }

                        // Unlike the optional links, the page URL is required here and is read
                        // through valueOrThrow rather than orNull.
                        val webPaywall = model.webPagePaywall?.let {
                            PaywallScene.WebPage(
                                windowStyle,
                                links,
                                null,
                                link.parseUrl(it.url).valueOrThrow(),
                                it.backgroundColor.toColourValue()
                            )
                        }

                        // The web page is chosen only when it exists, a WebView is available and
                        // the device is not a television. Otherwise the native page must exist, or
                        // requireNotNull throws IllegalArgumentException. For example, a
                        // television with both sections configured gets the native page.
                        val page = if (webPaywall == null ||
                            !context.isWebViewAvailable() ||
                            DeviceClassifier.isTelevision(context)
                        ) requireNotNull(nativePaywall) else webPaywall

                        // Both candidate pages are kept beside the chosen one, so the scene still
                        // carries the page that was not picked.
                        PaywallScene(
                            target = link,
                            page = page,
                            nativePage = nativePaywall,
                            webPage = webPaywall,
                            screenLinks = links
                        )
                    }

                    // V2 has no dialog override: each page maps its own windowSettings, and both
                    // pages may carry a music URL tagged UI_MUSIC.
                    PaywallEntityV2::class -> {
                        val model = ModelLoader.fetchModel(
                            PaywallEntityV2::class.java, text, serializer, DecodeOptions(0)
                        )

                        // These links are built exactly as in the V1 branch.
                        val links = PaywallScene.Links(
                            termsOfService = model.termsOfServiceUrl?.let(link::parseUrl)?.orNull(),
                            privacyPolicy = model.privacyPolicyUrl?.let(link::parseUrl)?.orNull(),
                            accountManagement = model.accountManagementUrl?.let(link::parseUrl)
                                ?.orNull(),
                            support = model.supportUrl?.let(link::parseUrl)?.orNull()
                        )

                        val nativePaywall = model.nativePaywall?.let {
                            val productButton = it.productButton
                            // The arguments are positional, so their order must follow the
                            // NativePageV2 constructor. The backdrop gradient is passed as null
                            // when the model has none.
                            PaywallScene.NativePageV2(
                                it.windowSettings.toScreenStyle(link),
                                links,
                                if (it.productButtons) PaywallScene.PageStyle.ProductButton else PaywallScene.PageStyle.ProductList,
                                it.music?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_MUSIC, null),
                                it.background.toVisual(link),
                                it.headline.toTextStyle(link),
                                it.subheadline.toTextStyle(link),
                                productButton.label.toLabel(link),
                                productButton.backgroundColor.toColourValue(),
                                productButton.borderColor.toColourValue(),
                                it.title.text.toLabel(link),
                                it.subtitle.toLabel(link),
                                it.footer.toLabel(link),
                                PaywallScene.NativePageV2.Backdrop(it.backdrop.gradient?.toGradient(link)),
                                it.showCloseButton,
                                it.closeButtonDelay
                            )
                        }

                        val webPaywall = model.webPaywall?.let {
                            PaywallScene.WebPage(
                                it.windowSettings.toScreenStyle(link),
                                links,
                                it.music?.let(link::parseUrl)?.orNull()?.withType(ImageRequestType.UI_MUSIC, null),
                                link.parseUrl(it.url).valueOrThrow(),
                                it.backgroundColor.toColourValue()
                            )
                        }

                        // The same selection rule as in the V1 branch applies, including the
                        // requireNotNull failure when only an unusable web page exists.
                        val page = if (webPaywall == null ||
                            !context.isWebViewAvailable() ||
                            DeviceClassifier.isTelevision(context)
                        ) requireNotNull(nativePaywall) else webPaywall

                        PaywallScene(
                            target = link,
                            page = page,
                            nativePage = nativePaywall,
                            webPage = webPaywall,
                            screenLinks = links
                        )
                    }

                    else -> {
                        // This is reached when a route matches the schema but names a class that
                        // has no branch here. error throws IllegalStateException, which ends the
                        // flow.
                        error("Unknown Paywall configuration [${modelWrapper.clazz.simpleName}]")
                    }
                }

            }.flowOn(DispatcherHolder.io)

}
