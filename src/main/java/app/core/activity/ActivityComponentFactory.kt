package app.core.activity

import app.deeplink.SingularInitPresenter

/**
 * Builds a SingularInitPresenter for the given activity.
 */
interface ActivityComponentFactory {
    fun createComponent(activity: CoreActivity): SingularInitPresenter
}
