/*
 * Holds one view's load gate: children to await and runnables to run once. Both are accepted only
 * until flushPending marks the gate initialized, and later calls throw.
 */
package ui.lifecycle

import ui.lifecycle.LoadAwaitable

class LifecycleViewImpl : LoadableView {

    private val children = ArrayList<LoadAwaitable>()

    fun addChild(child: LoadAwaitable) {
        if (initialized) {
            throw IllegalStateException("The view has already been initialized!")
        }
        children += child
    }

    private var initialized = false
    override suspend fun awaitLoad(): Boolean {
        var result = true
        children.forEach { child ->
            // Every child is awaited, even once the result is already false.
            result = child.awaitLoad() && result
        }
        return result
    }

    private var pendingRunnables: ArrayList<Runnable>? = null

    fun flushPending() {
        // The flag is set before the runnables run, so a runnable that calls runOnLoad or addChild
        // throws instead of having its work dropped. A second flush finds the list null and runs
        // nothing.
        initialized = true

        pendingRunnables?.forEach { it.run() }
        pendingRunnables = null
    }

    override fun runOnLoad(runnable: Runnable) {
        if (initialized) {
            throw IllegalStateException("The view has already been initialized!")
        }
        (pendingRunnables ?: ArrayList<Runnable>().also {
            this.pendingRunnables = it
        }).add(runnable)
    }
}
