/*
 * Callable reference bound to one BackgroundLayoutManager; invoke() casts the stored receiver back
 * to that type and returns its orientation.
 */
package app.album

import kotlin.jvm.internal.FunctionReferenceImpl
import presentation.feature.album.background.BackgroundLayoutManager

class BackgroundOrientationReference(manager: BackgroundLayoutManager) : FunctionReferenceImpl(0, manager, BackgroundLayoutManager::class.java, "getOrientation", "getOrientation()I", 0), () -> Any? {
    override fun invoke(): Any? {
        return (receiver as BackgroundLayoutManager).orientation
    }
}
