package app.deeplink

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.core.activity.ActivityComponentFactory
import app.core.activity.ActivityDelegate
import app.core.activity.CoreActivity
import domain.repository.DeviceStateRepository
import handlers.SingularDeeplinkListener
import org.kodein.di.instance
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import deeplink2.DeeplinkManager

/**
 * Runs initSingular on creation and again on every new intent, so each incoming intent configures
 * and starts the call again.
 */
class SingularInitPresenter(activity: CoreActivity) : ActivityDelegate(activity) {

    val deeplinkManager: DeeplinkManager by instance()

    private val variableRepository: DeviceStateRepository by instance()

    override fun onCreate(
        activityIntent: Intent?,
        savedInstanceState: Bundle?
    ) {
        initSingular(activityIntent)
    }

    override fun onNewIntent(intent: Intent?) {
        initSingular(intent)
    }

    fun initSingular(activityIntent: Intent?) {
        if (activityIntent != null) {
            Log.d("Singular", "Singular Init with Intent")
            Log.d("Singular", "Intent: $activityIntent")
        } else {
            Log.d("Singular", "Skipping SingularInit - no Intent")
        }
        // settings is only filled when still null, so a value already on the config is kept across calls.
        val singularConfig: SingularConfig by instance()
        val config = singularConfig
        val listener = SingularDeeplinkListener(this)
        if (config.settings == null) {
            config.settings = SingularConfig.Settings()
        }
        config.linkHandler = listener
        config.linkTimeoutSeconds = 10L
        // openedWithDeepLink is set only for a VIEW intent that carries data, and is never set back to false here.
        if (activityIntent != null) {
            val activityData = activityIntent.data
            config.openUri = activityData
            if (activityData != null && "android.intent.action.VIEW" == activityIntent.action) {
                config.openedWithDeepLink = true
            }
        }

        // Called last so that listener, timeout and the intent data are already on the config.
        Singular.init(
            activity.applicationContext,
            singularConfig
        )
    }

    class SingularInitPresenterFactory : ActivityComponentFactory {
        override fun createComponent(activity: CoreActivity) = SingularInitPresenter(activity)
    }
}
