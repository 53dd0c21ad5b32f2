/*
 * When the activity is created, ties the UI direction flow from the language use case to the
 * activity lifecycle at the STARTED state.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.language.usecase.LanguageUiDirectionFlowUseCase
import org.kodein.di.instance
import pelvorix.asset.serialization.toLifecycleStateFlow

/**
 * Follows the UI layout direction while the activity is started
 */
class LayoutDirectionDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    private val layoutDirectionUseCase: LanguageUiDirectionFlowUseCase by instance()

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        // The handler ignores every value, so any effect comes from the flow itself or from
        // toLifecycleStateFlow.
        toLifecycleStateFlow(
                layoutDirectionUseCase(),
                Lifecycle.State.STARTED,
        ) { _ ->
        }
    }
}
