/*
 * Maps a scene stream to MemberPressViewStyle values and keeps no state of its own. Each collect
 * subscribes to the upstream StateFlow and wraps the downstream collector in MappingCollector.
 * MappingCollector builds one style per scene from the scene's native page and emits it. StateFlow
 * collection does not complete, so collection ends only when it is cancelled. The Context used for
 * dpToPx comes from the factory.
 */
package paywall2

import android.content.Context
import app.io.dpToPx
import app.model.PaywallScene
import app.talmeno.SurfaceStyle
import ecommerce.ui.MemberPressViewStyle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaywallStyleFlow(
    private val upstream: StateFlow<PaywallScene>,
    private val styleFactory: PaywallScreenFactoryImpl
) : Flow<MemberPressViewStyle> {
    override suspend fun collect(collector: FlowCollector<MemberPressViewStyle>) {
        upstream.collect(MappingCollector(collector))
    }

    private inner class MappingCollector(private val collector: FlowCollector<MemberPressViewStyle>) :
        FlowCollector<PaywallScene> {
        override suspend fun emit(scene: PaywallScene) {
            // The style comes from the scene's native page (a scene is never a page itself).
            val value = scene.nativePage
            val context: Context = styleFactory.context

            // Both branches build seven SurfaceStyles in the same layout: slot 1 has radius 0 with
            // the text colour and window background, slots 2 and 3 share surfaceStyle, slots 4, 6
            // and 7 share buttonSurfaceStyle, and slot 5 uses fixed colours.
            val memberPressViewStyle: MemberPressViewStyle = when {
                // NativePageV1 goes to the else branch below, V2 is handled here, and any other
                // page type throws NoWhenBranchMatchedException.
                !(value is PaywallScene.NativePageV1) -> {
                    if (value is PaywallScene.NativePageV2) {
                        val linkSettings = value.detailText.fontLink
                        val argb: Int = value.windowSettings.backgroundColor.argb
                        val paywallButtonStyle = value.auxiliaryButton
                        // The auxiliary button's corner radius, passed through dpToPx, is used for
                        // every slot except the first, which gets 0f.
                        val pxWithDensity: Float =
                            dpToPx(paywallButtonStyle.cornerRadius, context)
                        val buttonColor: Int =
                            paywallButtonStyle.backgroundColor.argb
                        val fontDescription: Int = value.detailText.color.argb

                        val surfaceStyle: SurfaceStyle =
                            SurfaceStyle.Factory.create(linkSettings, pxWithDensity, argb, -1)
                        // Here the button's content colour and background colour fill the last two
                        // create arguments.
                        val buttonSurfaceStyle: SurfaceStyle =
                            SurfaceStyle.Factory.create(
                                linkSettings,
                                pxWithDensity,
                                paywallButtonStyle.contentColor.argb,
                                buttonColor
                            )
                        MemberPressViewStyle(
                            SurfaceStyle.Factory.create(
                                linkSettings,
                                0f,
                                fontDescription,
                                argb
                            ), surfaceStyle, surfaceStyle,
                            buttonSurfaceStyle,
                            SurfaceStyle.Factory.create(linkSettings, pxWithDensity, -1, -3997680),
                            buttonSurfaceStyle,
                            buttonSurfaceStyle
                        )
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                }

                else -> {
                    // V1 keeps the font link, button colour, corner radius and title colour as
                    // direct fields, where V2 groups them under detailText and auxiliaryButton.
                    val linkSettings = value.fontLink
                    val argb: Int = value.windowSettings.backgroundColor.argb
                    val paywallButtonStyle = value.buttonColor
                    val pxWithDensity: Float = dpToPx(value.buttonCornerRadius, context)
                    val buttonColor: Int = paywallButtonStyle.argb
                    // Here fontDescription is the text colour, as detailText's colour is in V2.
                    // Both feed the zero-radius first slot.
                    val fontDescription: Int = value.textColor.argb

                    val surfaceStyle: SurfaceStyle =
                        SurfaceStyle.Factory.create(linkSettings, pxWithDensity, argb, -1)
                    // buttonTitleColor takes the place of V2's contentColor.
                    val buttonSurfaceStyle: SurfaceStyle =
                        SurfaceStyle.Factory.create(
                            linkSettings,
                            pxWithDensity,
                            value.buttonTitleColor.argb,
                            buttonColor
                        )
                    MemberPressViewStyle(
                        SurfaceStyle.Factory.create(linkSettings, 0f, fontDescription, argb),
                        surfaceStyle, surfaceStyle,
                        buttonSurfaceStyle,
                        SurfaceStyle.Factory.create(linkSettings, pxWithDensity, -1, -3997680),
                        buttonSurfaceStyle,
                        buttonSurfaceStyle
                    )
                }
            }

            // Exactly one style is emitted for each scene received, in upstream order, and an
            // exception from the branches above ends the collection.
            collector.emit(memberPressViewStyle)
        }
    }
}
