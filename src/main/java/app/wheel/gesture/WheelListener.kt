/*
 * Callbacks for the wheel settling, a sector being selected and state changes.
 */
package app.wheel.gesture

interface WheelListener {
    fun onSettled()
    fun onSectorSelected(sectorId: Int)
    fun onStateChanged(state: WheelState)
}
