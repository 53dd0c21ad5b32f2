package peldetix

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import exoplayer.config.ExoPlayerConfiguration

/**
 * Factory that builds an `ExoPlayer` from its own DI container:
 * index 0 → player built with the onboarding module setup
 * index 1 → player built with the second module setup
 * any other index → the context itself
 */
class ExoPlayerProvider(
    private val context: Context,
    private val option: Int
) : () -> Any {

    /**
     * A new DI container is built on every call, so each player produced here comes from its own
     * PlayerDiModule scope.
     */
    override fun invoke(): Any {
        // The result is typed Any because the fallback branch returns the context, so only options
        // 0 and 1 yield an ExoPlayer.
        return when (option) {
            // ---------------------------
            // Index 0 → Onboarding player
            // ---------------------------
            0 -> {
                // DI scope dedicated to onboarding screen
                val onboardingDi =
                    DI(allowSilentOverride = false, init = PlayerDiModule(context, 0))

                // Basic ExoPlayer configuration
                val exoConfig =
                    ExoPlayerConfiguration(3, true)

                // Get the `ExoPlayer` instance for this scope
                return onboardingDi.direct.instance<ExoPlayerConfiguration, ExoPlayer>(
                    tag = null,
                    arg = exoConfig
                )
            }

            // ---------------------------
            // Index 1 → Second player setup
            // ---------------------------
            1 -> {
                // DI scope for the second player setup
                val videoDi =
                    DI(allowSilentOverride = false, init = PlayerDiModule(context, 1))

                // Same basic configuration
                val exoConfig =
                    ExoPlayerConfiguration(3, true)

                // Get the `ExoPlayer` instance for this scope
                return videoDi.direct.instance<ExoPlayerConfiguration, ExoPlayer>(
                    tag = null,
                    arg = exoConfig
                )
            }

            // ---------------------------
            // Default → any other option
            // ---------------------------
            else -> context
        }
    }
}
