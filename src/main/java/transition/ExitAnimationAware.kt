package transition

/**
 * A screen that plays its own exit animation: the navigation host plays it before the screen is
 * popped and waits for the time it returns.
 */
interface ExitAnimationAware {
    /** Starts the exit animation; returns how long it runs, in milliseconds. */
    fun playExitAnimation(): Long
}
