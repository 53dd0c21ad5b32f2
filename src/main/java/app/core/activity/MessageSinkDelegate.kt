/*
 * When the activity is created, ties the injected MessageChannel's subject to the activity
 * lifecycle at the CREATED state.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.events3.MessageChannel
import org.kodein.di.instance
import pelvorix.asset.serialization.toLifecycleStateFlow

/**
 * Collects the incoming messages while the activity is created
 */
class MessageSinkDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    private val messageInSink: MessageChannel by instance()

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        // The empty handler discards every value it is given.
        toLifecycleStateFlow(
                messageInSink.subject(),
                Lifecycle.State.CREATED,
        ) { _ ->
        }
    }

}
