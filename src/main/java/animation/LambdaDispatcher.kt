/*
 * Packs many unrelated functions into one class, picking the body by the kind fixed at
 * construction. Callers must pass an argument of the type that kind casts to, or a
 * ClassCastException follows. Kinds 1 and 2 return from a first when; all others reach a second
 * when, where unlisted kinds such as 0, 3 or 8 fall to the else branch.
 */
package animation

import android.app.Application
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.account.ClientName
import app.account.ServiceName
import app.assets.ContentAssetPacks
import app.billing.paywall.SceneBinderHolder
import app.di10.EvleZoModule
import app.ecommerce.usecase.RegisterUseCase
import app.talmeno.TalmeNoFragment
import app.splash.SplashScreen
import core.CoreLambdaGroup
import delivery.FeatureDeliveryConfig
import functions.ModuleLambdaGroup
import musicplayer.PlayerFragment
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import paywall.PaywallScreenRepositoryImpl
import player.screen.PlayerScreen
import playlist.PlaylistEvent
import playlist.PlaylistGroups
import playlist.PlaylistState
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerState
import serialization.Serializer
import shared.SharedLambdaGroup
import subscription.SubscriptionBinder

// Runs one of several small lambdas, selected by kind.
class LambdaDispatcher(
    val kind: Int,
) : (Any?) -> Any?
{
    override fun invoke(it: Any?): Any?
    {
        when (kind)
        {
            // True only while the client's state is Started and its latest action is not Start.
            1 -> return (it as PlayerFragment.MusicPlayerClient).playerState.value is PlayerState.Started && it.actionCollector.value !is PlayerAction.Start
            // Safe cast, so a non-matching argument yields null instead of throwing.
            2 -> return it as? TalmeNoFragment
        }

        return when (kind) {
                4 -> {
                    // This when has no else, so a new PlaylistState value needs its own branch
                    // here.
                    when ((it as PlaylistGroups.PlaylistGroupItem).state)
                    {
                        PlaylistState.EmptyState -> null
                        PlaylistState.Stateful -> PlaylistEvent.Idle
                    }

                }
                5 -> {
                    (it as PlayerScreen).playButton
                }
                6 -> {
                    (it as SplashScreen.Decor).skipButtonLink
                }
                7 -> {
                    // Ignores its argument.
                    Serializer.Type.Fallback.serializer()
                }

                // Kinds 11, 13 and 14 expect a Kodein binding context and resolve their
                // dependencies from it; here only the first comes from the tagged binding.
                11 -> {
                    (it as NoArgBindingDI<*>).run {
                        RegisterUseCase(
                                instance(tag = "service_name_registration"),
                                instance(),
                                instance(),
                                instance(),
                        )
                    }

                }
                12 -> {
                    ClientName("Generic-App")
                }
                13 -> {
                    (it as NoArgBindingDI<*>).instance<ServiceName>()
                }
                14 -> {
                    (it as NoArgBindingDI<*>).run {
                        SceneBinderHolder(SubscriptionBinder(instance()))
                    }
                }
                else -> {
                    // Reached by any kind without its own branch, including 0.
                    ClientName("Example-Client")
                }
        }
    }
}
