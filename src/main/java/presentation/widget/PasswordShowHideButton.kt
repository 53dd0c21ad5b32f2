/*
 * Holds a concealed flag in a LiveValue that starts true. setConcealed writes the flag, and onInit
 * hands the flow to toLifecycleStateFlow bound to the STARTED lifecycle state.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import app.flow.LiveValue
import ui.lifecycle.LifecycleCustomGroup
import pelvorix.asset.serialization.toLifecycleStateFlow

class PasswordShowHideButton(
    context: Context,
    attrs: AttributeSet?
    ) : LifecycleCustomGroup(context, attrs, 0) {

    val concealedFlow = LiveValue(true)

    override fun onInit() {
        super.onInit()
        toLifecycleStateFlow(concealedFlow, Lifecycle.State.STARTED) {

        }
    }

    fun setConcealed(concealed: Boolean) {
        concealedFlow.value = concealed
    }
}
