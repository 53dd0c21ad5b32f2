package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import org.kodein.di.instance
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.feature.messagemanager.MessageInSink

/**
 * Collects the incoming messages while the activity is created
 */
class MessageSinkDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    private val messageInSink: MessageInSink by instance()

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        // Bound to CREATED rather than STARTED, so messages keep being collected while the
        // activity is stopped.
        toLifecycleStateFlow(
                messageInSink.subject,
                Lifecycle.State.CREATED,
        ) { _ ->
        }
    }

}
