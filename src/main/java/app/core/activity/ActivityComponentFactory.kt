package app.core.activity

/**
 * Builds a delegate of the given activity (e.g. app.deeplink.SingularInitPresenter's factory).
 */
interface ActivityComponentFactory {
    fun createComponent(activity: CoreActivity): ActivityDelegate
}
