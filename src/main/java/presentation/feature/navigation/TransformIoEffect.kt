/*
 * Handles one navigation event from start to finish. It reads the package from source, maps it
 * with the mapper and binds it fully, then wraps the result in a manual op. That op leaves the
 * stack alone unless sink matches it. Otherwise it trims the stack back to the sender's entry and
 * applies the bound op.
 */
package presentation.feature.navigation

import kotlinx.collections.immutable.toPersistentList

internal class TransformIoEffect(
  private val source: suspend () -> NavigationIntentPackage,
  private val mapper: NavigationIntentMapping,
  private val sink: BackStackCondition,
) : suspend () -> NavigationOpDeferred {
  override suspend fun invoke(): NavigationOpDeferred {
    val event = source()
    val deferredOp = mapper.transformUnboxed(event.senderId, event.intent)
    // All suspended work, such as loading an offline model, runs here, before the returned op sees
    // any stack.
    val op = mapper.bind(deferredOp)
    return NavigationOpDeferred.ImmediateDeferred(
      NavigationOp.ManualOp { currentStack ->
        when {
          // When the condition fails, the bound op is discarded and the current stack is kept.
          !sink.matches(currentStack) -> currentStack
          else -> {
            val sendingStateId = event.senderId

            // Keep the stack up to and including the sender's last entry
            val stackRemoved = if (sendingStateId != null && currentStack.any { it.id == sendingStateId }) {
              // Entries are dropped from the end until the last one with the sender's id, so ids
              // [a,s,b,c] with sender s become [a,s]. The any check matters: without a matching
              // entry, dropLastWhile would empty the stack.
              toNavigationStack(currentStack.dropLastWhile { it.id != sendingStateId })
            } else {
              currentStack
            }

            op.apply(stackRemoved)
          }
        }
      }
    )
  }
}

/** The entries as a back stack (a persistent list). */
internal fun toNavigationStack(entries: List<navigation.NavigationBackStackEntry>) = entries.toPersistentList()
