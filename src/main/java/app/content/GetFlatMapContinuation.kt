package app.content

import kotlinx.coroutines.flow.emitAll
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

// A known text is emitted as is; otherwise it is looked up in the cached text libraries
internal class GetFlatMapContinuation(private val repository: TextRepositoryImpl, private val libraryName: String, private val index: Int?) {
  /**
   * Non-null text is emitted once; null text follows cachedLinks and emits one lookup result for
   * each map it delivers.
   */
  suspend fun invoke(collector: FlowCollector<Either<Throwable, String>>, it: String?) = collector.emitAll(if(it != null) flowOf(Either.Right(it)) else LocalizedTextFlow(repository.cachedLinks, index, repository, libraryName))
}
