package app.player.web

import app.ui.observers.OrientationObserver
import kotlin.jvm.internal.FunctionReferenceImpl
import presentation.orientation.OrientationManager

/**
 * Bound reference to OrientationObserver.setOrientationRestrictions. invoke passes the Int, along
 * with observer.argument, to the observer's OrientationManager.
 */
class OrientationRestrictionFunction(
    receiver: OrientationObserver,
) : FunctionReferenceImpl(
    1,
    receiver,
    OrientationObserver::class.java,
    "setOrientationRestrictions",
    "setOrientationRestrictions(I)V",
    0,
), (Int) -> Unit {
    override fun invoke(p1: Int) {
        val intValue = p1
        val observer = receiver as OrientationObserver
        (observer.orientationManagerDelegate.value as OrientationManager).setRestriction(observer.argument, intValue)
    }
}
