package ui.lifecycle

import loading.LoadAwaitable

interface LoadableView : LoadAwaitable {
    /**
     * The runnable is held until load. Implementations here throw if it is called after
     * initialization.
     */
    fun runOnLoad(runnable: Runnable)
}
