/*
 * Emits Unit on the loader's sizeCallback whenever the target reports ready.
 */
package app.widget.ext

import ui.request.target.Target

private class RefreshCallback(
    private val loader: ImageLoader<*>
) : Target.ReadyCallback {
    override fun onReady() {
        loader.sizeCallback.emit(Unit)
    }
}
