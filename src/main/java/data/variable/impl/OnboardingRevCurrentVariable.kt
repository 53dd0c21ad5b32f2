/*
 * Exposes the current onboarding revision only as a flow. Reading value or calling setValue always
 * throws.
 */
package data.variable.impl

import arrow.core.Either
import app.content2.LinkedResourcesSupplier
import app.variable.MutableVariable

class OnboardingRevCurrentVariable(
    private val configRepositoryProvider: () -> LinkedResourcesSupplier
) : MutableVariable<Long?> {

    private val flow by lazy {
        // The provider runs only on the first valueFlow call. The supplier it returns is invoked
        // for the load-result flow that OnboardingRevCurrentFlow wraps.
        OnboardingRevCurrentFlow(configRepositoryProvider()())
    }

    override val value: Either<Unit, Long?>
        get() = throw IllegalStateException()

    override fun setValue(value: Long?) {
        throw IllegalStateException()
    }

    override fun valueFlow() = flow

    override fun isConst() = false
}
