package attributes

import app.content3.SwitchFunction
import app.paywall2.FlagHolder
import org.kodein.di.DI

/**
 * The receiver must be the type each branch casts to, or a ClassCastException is thrown. Unlisted
 * types reach the last branch.
 */
class ModuleBinding(private val type: Int) : (Any) -> Any? {
    override fun invoke(receiver: Any) = when (type) {
        15 -> {
            val module = receiver as DI.Builder
            // False forbids this module from overriding bindings already in the builder.
            module.import(
                DI.Module("garneLinViewModule_impl", init = SwitchFunction(17) as DI.Builder.() -> Unit), false
            )
        }
        17 -> FlagHolder()
        // The kinds that nothing constructs stand in ModuleBindingInternals, out of the build, with kind 6
        // (OnboardingViewModelImpl's button getter; its onboarding3.OnboardingPage stands nowhere yet).
        else -> throw IllegalArgumentException("ModuleBinding kind $type")
    }
}
