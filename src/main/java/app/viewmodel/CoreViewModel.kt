/*
 * Base view model whose coroutines run under one supervisor job, which is cancelled when the view
 * model is cleared. FlowProvider is a coroutine scope built from the immediate main dispatcher,
 * that job and the error handler. Because the job is a supervisor, one failing child does not
 * cancel its siblings. The handler logs errors and publishes ParentedException details to the
 * error reporter when one is given.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.error2.ParentAware
import app.error2.ParentedException
import app.events3.MessageChannel
import app.flow.EventFlow
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import presentation.feature.navigation.NavigationEvent
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Base view model.
 *
 * @param errorReporter If not null, [ParentedException]s that get thrown are propagated to this channel.
 */
public abstract class CoreViewModel(
        private val errorReporter: MessageChannel? = null
) : ViewModel() {

  protected val scope: CompletableJob = SupervisorJob()

  protected val exceptionHandler: ErrorHandler = ErrorHandler()

  protected val flowProvider: FlowProvider = FlowProvider()

  public val navigationEvents: EventFlow<NavigationEvent?> = EventFlow()

  override fun onCleared() {
    scope.cancel(null)
  }

  public inner class FlowProvider: CoroutineScope {
    override val coroutineContext: CoroutineContext
      get() = Dispatchers.Main.immediate + scope + exceptionHandler
  }

  public inner class ErrorHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
      // Cancellation is normal shutdown, so it is neither logged nor reported.
      if (throwable !is CancellationException) {
        val logger = timber.log.Timber.Forest
        logger.tag("MEDIABOX")
        logger.e(throwable.stackTraceToString())
        // Walks the error and its chain of parents, so a ParentedException wrapped inside other
        // parent-aware errors is still reported.
        var parentAwareError = throwable as? ParentAware
        while (parentAwareError != null) {
          when (parentAwareError) {
            is ParentedException -> parentAwareError.details?.let { errorReporter?.publish(it) }
          }
          // The walk ends at a null parent or at the first parent that is not ParentAware.
          parentAwareError = parentAwareError.parent as? ParentAware
        }
      }
    }
  }
}
