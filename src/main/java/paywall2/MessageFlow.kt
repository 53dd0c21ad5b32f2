/*
 * Turns each upstream Either into a Template whose text is a string resource read through the view
 * model's context.
 */
package paywall2

import app.account.Status2
import app.model.Template
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageFlow(
  private val upstream: Flow<*>,
  private val viewModel: PaywallViewModelImpl,
) : Flow<Template> {
  override suspend fun collect(collector: FlowCollector<Template>) {
    upstream.collect(
      MessageCollector(
        collector,
        viewModel
      )
    )
  }

  class MessageCollector<T>(
    private val collector: FlowCollector<Template>,
    private val viewModel: PaywallViewModelImpl
  ) : FlowCollector<T> {
    /**
     * Upstream values must be Either, and any Right value must be a Status2 or null; otherwise the
     * casts throw before anything is emitted.
     */
    override suspend fun emit(value: T) =
      collector.emit(
        Template(
          text =
            viewModel.context.getString(
              // string resource ids
              when (val result = value as Either<*, *>) {
                is Either.Right -> {
                  // A non-null Status2 selects the second resource, while a Right holding null
                  // uses the same resource as a Left.
                  when (result.value as Status2?) {
                    null -> {
                      2131952324
                    }
                    else -> {
                      2131952312
                    }
                  }
                }
                is Either.Left -> {
                  2131952324
                }
              }
            )
        )
      )
  }
}
