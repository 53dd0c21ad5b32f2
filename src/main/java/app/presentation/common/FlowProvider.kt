/*
 * Contract for anything that hands out a StickyFlow, as PlaylistReadyProvider does.
 */
package app.presentation.common

interface FlowProvider {
    fun getFlow(): StickyFlow
}
