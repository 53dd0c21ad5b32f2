/*
 * Returns the single request manager kept in a view's tag. On first use it creates one and
 * registers it as an attach-state listener.
 */
package ui.request.target

import android.view.View

internal fun View.getRequestManager(): ViewTargetRequestManager {
    val existing = getTag(R.id.download_component_request_manager)
    if (existing is ViewTargetRequestManager) return existing

    // The tag is checked again under the view's lock, so two threads passing the first check still
    // create only one manager.
    return synchronized(this) {
        val existing2 = getTag(R.id.download_component_request_manager)
        if (existing2 is ViewTargetRequestManager) return@synchronized existing2

        val new = ViewTargetRequestManager(this)
        addOnAttachStateChangeListener(new)
        setTag(R.id.download_component_request_manager, new)
        new
    }
}
