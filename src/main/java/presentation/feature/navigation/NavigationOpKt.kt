/*
 * Wraps an op as an already-resolved deferred, with no suspension involved.
 */
package presentation.feature.navigation

fun NavigationOp.toDeferred(): NavigationOpDeferred.ImmediateDeferred {
    return NavigationOpDeferred.ImmediateDeferred(this)
}
