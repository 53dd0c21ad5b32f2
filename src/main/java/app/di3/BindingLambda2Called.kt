package app.di3

import org.kodein.di.instance
import app.sollerix.SharedStyleFlowProvider
import app.di2.ArgumentHolder
import app.license.LicenseDetailsScreen
import org.kodein.di.DirectDI as KodeinBuilder
import app.ui.click.LicenseDetailsViewModelImpl
import app.usage.UseAppViewModelImpl
import app.usage.repository.AppUsageRepository

// Several binding lambdas in one class; caseIndex selects which one runs.
class BindingLambda2(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each case casts p1 and p2 to the types its binding expects, so a call with the wrong
     * argument types fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            4 -> {
                val builder = p1 as KodeinBuilder
                // Only argument 0 is read, as a LicenseDetailsScreen.
                val licenseDetailsScreen = (p2 as ArgumentHolder).getArgument<LicenseDetailsScreen>(0)
                val sharedStyleFlowProvider = builder.instance<SharedStyleFlowProvider>()
                return LicenseDetailsViewModelImpl(licenseDetailsScreen, sharedStyleFlowProvider)
            }
            5 -> {
                val builder = p1 as KodeinBuilder
                // Both dependencies come from the container, and the call arguments are never
                // read.
                return UseAppViewModelImpl(builder.instance<AppUsageRepository>(), builder.instance<SharedStyleFlowProvider>())
            }
            // The other kinds are called nowhere: they stand in BindingLambda2Internals, which stays out of the build.
            else -> throw IllegalArgumentException("BindingLambda2 case $caseIndex")
        }
    }
}
