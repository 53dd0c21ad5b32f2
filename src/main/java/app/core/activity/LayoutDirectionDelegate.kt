package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.lifecycle.flowToLifecycle
import domain.usecase.language.LanguageUiDirectionFlowUseCase
import org.kodein.di.instance

/**
 * Follows the UI layout direction while the activity is started
 */
class LayoutDirectionDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    private val layoutDirectionUseCase: LanguageUiDirectionFlowUseCase by instance()

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        // The direction values are discarded here. Collection is bound to the STARTED state of the
        // activity's lifecycle.
        flowToLifecycle(
                this,
                layoutDirectionUseCase.directionFlow,
                Lifecycle.State.STARTED,
        ) { _ ->
        }
    }
}
