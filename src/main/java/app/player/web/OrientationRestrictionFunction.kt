package app.player.web

import app.ui.observers.OrientationObserver
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to OrientationObserver.setOrientationRestrictions: invoke passes the Int to it (the
 * observer hands it to its OrientationManager under its screen key).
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
), (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val intValue = p1
        val observer = receiver as OrientationObserver
        return observer.setOrientationRestrictions(intValue)
    }
}
