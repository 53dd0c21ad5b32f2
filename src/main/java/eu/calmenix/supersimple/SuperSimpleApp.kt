/*
 * Sets up the application's dependency container and ties a SKU-details job to the process
 * lifecycle. onCreateDi first imports the Unity module, giving it a provider that builds a new
 * UnityActivity.IntentFactory on each request, then seven modules allowed to override bindings
 * already present. onCreate runs the base setup before binding a block to ProcessLifecycleOwner at
 * the STARTED state, and that block pulls SkuDetailsRepository from the container.
 */
package eu.calmenix.supersimple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.garrerex.bindin.bindBlock

import eu.calmenix.mediabox.app.BaseApp
import eu.calmenix.mediabox.unity.di.unityModule
import eu.calmenix.mediabox.util.launchDrop
import eu.calmenix.supersimple.di.overrideModule1
import eu.calmenix.supersimple.di.overrideModule2
import eu.calmenix.supersimple.di.overrideModule3
import eu.calmenix.supersimple.di.overrideModule4
import eu.calmenix.supersimple.di.overrideModule5
import eu.calmenix.supersimple.di.overrideModule6
import eu.calmenix.supersimple.di.overrideModule7
import eu.calmenix.supersimple.feature.player.unity.UnityActivity

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.provider

import shared.billing.SkuDetailsRepository

@Suppress("unused")
class SuperSimpleApp : BaseApp() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun DI.MainBuilder.onCreateDi() {
        import(unityModule(provider { UnityActivity.IntentFactory() }))

        import(overrideModule1, allowOverride = true)
        import(overrideModule2, allowOverride = true)
        import(overrideModule3, allowOverride = true)
        import(overrideModule4, allowOverride = true)
        import(overrideModule5, allowOverride = true)
        import(overrideModule6, allowOverride = true)
        import(overrideModule7, allowOverride = true)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs while the whole process is at least started.
        ProcessLifecycleOwner.get().bindBlock(Lifecycle.State.STARTED) {
            // direct.instance resolves the repository from the app container each time the block
            // runs rather than holding it in a field.
            val skuDetails = direct.instance<SkuDetailsRepository>().skuDetails()
            f1.f.a.e.a.K1(SkuDetailsFlow(skuDetails)).launchDrop()()
        }
    }
}
