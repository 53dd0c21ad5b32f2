/*
 * Callbacks a carousel fires on sector taps, on scrolling and on stage state changes.
 */
package app.gesture

interface CarouselListener {
    fun onSectorTapped(id: Int)

    fun onScrolled()

    fun onStateChanged(state: StageState?)
}
