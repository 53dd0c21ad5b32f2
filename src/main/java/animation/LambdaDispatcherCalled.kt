/*
 * Holds several unrelated lambdas in one class, chosen by the kind passed to the constructor: a
 * constant, a colour transform, and builders for DI modules and a repository binding. Callers
 * build one LambdaDispatcher per kind and invoke it with that kind's input: a colour int, a
 * DI.Builder or a binding context. Kinds 0, 8 and 9 return from the first when. Kinds 3 and 10
 * fall through to the second when, and any other kind throws there.
 */
package animation

import android.app.Application
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.assets.ContentAssetPacks
import app.di10.EvleZoModule
import app.di8.ModuleBindings as CoreLambdaGroup
import delivery.FeatureDeliveryConfig
import app.di3.KodeinBindings as ModuleLambdaGroup
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import paywall.PaywallScreenRepositoryImpl
import app.album.flow2.KodeinBindingFunction as SharedLambdaGroup

/**
 * The kinds of LambdaDispatcher that the app builds (0 AnimationConfig, 3 DispatchFunction's switch colours, 8 the billing
 * module body, 9 KodeinBindingFunction's paywall repository, 10 FeatureDeliveryConfig's module); LambdaDispatcher.kt keeps,
 * listed, the kinds nothing builds.
 */
class LambdaDispatcher(
    val kind: Int,
) : (Any?) -> Any?
{
    override fun invoke(it: Any?): Any?
    {
        when (kind)
        {
            0 -> return 0f
            8 -> {
                (it as DI.Builder).run {
                    import(DI.Module("inAppPurchaseModule", init = ModuleLambdaGroup(14) as DI.Builder.() -> Unit), allowOverride = false)
                    import(DI.Module("billingEcommerceModule", init = CoreLambdaGroup(18) as DI.Builder.() -> Unit), allowOverride = false)
                    import(DI.Module("billingModule_impl", init = SharedLambdaGroup(16) as DI.Builder.() -> Unit), allowOverride = true)
                }
                return Unit
            }
            // The Application is resolved explicitly by type, and the three further instances get
            // their types from the PaywallScreenRepositoryImpl constructor's parameters.
            9 -> return ((it as NoArgBindingDI<*>).run { PaywallScreenRepositoryImpl(instance<Application>(), instance(), instance(), instance()) })
        }

        return when (kind) {
                3 -> {
                    val color = it as Int
                    // The hue is the only HSL component this kind changes; saturation and
                    // lightness go back as they came.
                    val hueTransform = SharedLambdaGroup(5)
                    val hsl = FloatArray(3)

                    ColorUtils.colorToHSL(color, hsl)
                    // colorToHSL puts the hue in 0 to 360; whatever number the hue function
                    // returns is taken as a float without clamping.
                    hsl[0] = (hueTransform(hsl[0]) as Number).toFloat()
                    // HSLToColor gives an opaque colour, so the input's alpha is put back. For
                    // example, a half-transparent red 0x80FF0000 keeps alpha 0x80 whatever its new
                    // hue.
                    ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), Color.alpha(color))
                }
                10 -> {
                    val builder = it as DI.Builder
                    val contentPacks = ContentAssetPacks.assetPacks
                    val featuredPlaylistIds = FeatureDeliveryConfig.features
                    // importOnce leaves a builder alone if it has already imported a module by
                    // this name, so invoking kind 10 again on the same builder is harmless.
                    builder.importOnce(DI.Module("evleZoPlay", init = EvleZoModule(contentPacks, featuredPlaylistIds)), allowOverride = true)
                    Unit

                }
                else -> throw IllegalArgumentException("LambdaDispatcher kind $kind")
        }
    }
}
