/*
 * Four on/off flags for tracking categories, with only sessions on by default, plus shared ALL and
 * NONE presets.
 */
package analytics.timeline

/**
 * Selects which [TrackingType]s are enabled.
 */
class TrackingOptions @JvmOverloads constructor(
    val sessions: Boolean = true,
    val appLifecycles: Boolean = false,
    val deepLinks: Boolean = false,
    val screenViews: Boolean = false
) {

    val items = ArrayList<Any>()

    companion object {

        // @JvmField makes this visible to Java as a static field rather than through a getter.
        @JvmField
        val ALL = TrackingOptions(
            sessions = true,
            appLifecycles = true,
            deepLinks = true,
            screenViews = true
        )

        // Turns every category off, so TrackingTypesUpdater produces an empty set.
        @JvmField
        val NONE = TrackingOptions(
            sessions = false,
            appLifecycles = false,
            deepLinks = false,
            screenViews = false
        )
    }

}
