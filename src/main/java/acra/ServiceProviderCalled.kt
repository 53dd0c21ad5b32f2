package acra

import android.app.Application
import app.di2.ConstFactoryProvider
import onboarding.FragmentClassResolver
import onboarding.OnboardingFragment
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Runs one of several small lambdas, picked by kind, against the given target. This holds the kind that built code
 * constructs: 10 (OnboardingFragment's step-screen factory). The other kinds stand, lines unchanged, in
 * ServiceProvider.kt, which stays out of the build.
 */
internal class ServiceProvider(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        10 -> target.run {
            this as OnboardingFragment

            // The onboarding step screens by step class (web page, episode, video). The first commit also chains the
            // step-screen providers bound under a player tag in front of it; nothing binds any (nor the tag), so
            // the resolver's factory is the whole list.
            val application = di.direct.instance<Application>()
            ConstFactoryProvider(listOf(FragmentClassResolver(application)))
        }

        else -> throw IllegalArgumentException("ServiceProvider kind $kind")
    }
}
