package player

class LifecycleBinder(private val lifecycleOwner: PlayerFragment) : PausableStopwatch() {
    private val observer = LifecycleResumeObserver(this)

    /**
     * Hooks the observer into lifecycleOwner's lifecycle as soon as the binder is constructed.
     */
    init {
        lifecycleOwner.lifecycle.a(observer)
    }
}
