/*
 * Turns navigation events into navigation ops, some of which wait behind a suspend block before
 * they exist. transformUnboxed maps each event either to a ready op or to a SuspendedDeferred
 * block. bind then runs those blocks until a ready op is left. bindModel builds the append step,
 * with an optional pop, for events that carry a model. The only state is the injected
 * intentFactory, which returns a loader for an offline-mode link.
 */
package presentation.feature.navigation

import android.os.Parcelable
import app.flow3.toNonEmptyList
import app.model.LinkHolder
import app.web.WebScreen
import link.Link

/**
 * Transforms NavigationIntents
 */
class NavigationIntentMapping(
  val intentFactory: (link: Link, options: NavigationEvent.NavigationOptions) -> (suspend () -> LinkHolder),
) {
  /**
   * The result is always ready. The composite lists its pops before the append, so Replace yields
   * [PopByClassOp, AppendOp] and Push yields [AppendOp]; the list always holds the append.
   */
  fun bindModel(
    model: Parcelable,
    options: NavigationEvent.NavigationOptions,
  ): NavigationOpDeferred.ImmediateDeferred {
    // Replace pops the existing entries matching the model's class and link (link only for
    // LinkHolder models), then appends the new model. Push appends only.
    val popOps: List<NavigationOp> = when (options.mode) {
      NavigationEvent.Modifier.Push -> emptyList()
      NavigationEvent.Modifier.Replace -> listOf(
        NavigationOp.PopByClassOp(model.javaClass, (model as? LinkHolder)?.link)
      )
    }
    val op = NavigationOp.CompositeOp(
      (popOps + listOf<NavigationOp>(
        NavigationOp.AppendOp(model, options.id, options.receiverId, options.extras)
      )).toNonEmptyList()
    )
    // The variables travel with the op; the navigation handler applies them once it has run.
    return NavigationOpDeferred.ImmediateDeferred(
      if (options.variables.isEmpty()) op else NavigationCoreImpl.OperationWrapper(options.variables, op)
    )
  }

  /**
   * bind recurses: a suspended block returns another deferred, which is bound again until a ready
   * op is reached. Blocks run in order on the caller's coroutine.
   */
  suspend fun bind(deferred: NavigationOpDeferred): NavigationOp {
    return when (deferred) {
      is NavigationOpDeferred.SuspendedDeferred -> bind(deferred.block.invoke())
      is NavigationOpDeferred.ImmediateDeferred -> deferred.op
    }
  }

  fun transformUnboxed(
    sendingStateId: String?,
    r: NavigationEvent,
  ): NavigationOpDeferred =
    when (r) {
      is NavigationEvent.Batch -> {
        // The children are mapped now, so intentFactory runs now for nested offline actions; their
        // loaders run only when this batch block is bound.
        val deferred = r.items.map { transformUnboxed(sendingStateId, it) }
        NavigationOpDeferred.SuspendedDeferred {
          // The children are bound one after another in batch order, so the composite applies them
          // in that same order.
          val ops = deferred.map { op -> bind(op) }
          val op = NavigationOp.CompositeOp(ops.toNonEmptyList())
          // The children's variables are carried by the whole batch.
          val variables = ops.flatMap { (it as? NavigationCoreImpl.OperationWrapper)?.variableOperations.orEmpty() }
          NavigationOpDeferred.ImmediateDeferred(
            if (variables.isEmpty()) op else NavigationCoreImpl.OperationWrapper(variables, op)
          )
        }
      }
      is NavigationEvent.OfflineModeNavigationAction -> {
        // intentFactory is called at mapping time, and the loader it returns runs only when the
        // block is bound; the same options are passed to both.
        val lazyModel = intentFactory(r.link, r.options)
        NavigationOpDeferred.SuspendedDeferred {
          bindModel(lazyModel(), r.options)
        }
      }
      is NavigationEvent.NavigateModel -> bindModel(r.model, r.options)
      is NavigationEvent.NavigateUrl -> bindModel(
        WebScreen(
          url = r.url
        ),
        NavigationEvent.NavigationOptions()
      )
      is NavigationEvent.Pop, NavigationEvent.Back -> NavigationOpDeferred.ImmediateDeferred(NavigationOp.PopOp)
      is NavigationEvent.OpenUrl -> transformUnboxed(sendingStateId, NavigationEvent.NavigateUrl(r.url))
      is NavigationEvent.Close -> transformUnboxed(sendingStateId, NavigationEvent.PopTo)
      is NavigationEvent.None -> NavigationOpDeferred.ImmediateDeferred(NavigationOp.ManualOp { stack -> stack })
      is NavigationEvent.PopAll -> NavigationOpDeferred.ImmediateDeferred(NavigationOp.PopAllOp)
      is NavigationEvent.PopTo -> when (sendingStateId) {
        // With no sender id, PopTo, and Close, which maps to it, become an op that returns the
        // stack unchanged, the same op used for None.
        null -> NavigationOpDeferred.ImmediateDeferred(NavigationOp.ManualOp { stack -> stack })
        else -> NavigationOpDeferred.ImmediateDeferred(
          NavigationOp.PopByIdOp(
            id = sendingStateId
          )
        )
      }
    }
}
