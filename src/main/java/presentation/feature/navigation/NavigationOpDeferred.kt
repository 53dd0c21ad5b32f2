/*
 * An op that is either known now or produced later by a suspend block. modify transforms the op in
 * either case; for the suspended form this happens only after the block resolves, recursing
 * through nested suspensions.
 */
package presentation.feature.navigation

sealed class NavigationOpDeferred {
    fun modify(transform: NavigationOp.() -> NavigationOp): NavigationOpDeferred {
        return when (this) {
            is ImmediateDeferred -> NavigationOpDeferred.ImmediateDeferred(transform(op))
            is SuspendedDeferred -> {
                val block = block
                NavigationOpDeferred.SuspendedDeferred {
                    block().modify(transform)
                }
            }
        }
    }

    class SuspendedDeferred(val block: suspend () -> NavigationOpDeferred) : NavigationOpDeferred()
    class ImmediateDeferred(val op: NavigationOp) : NavigationOpDeferred()
}
