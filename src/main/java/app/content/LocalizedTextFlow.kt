/*
 * Maps each incoming map of texts to one text result. Lookup keys are built from libraryName, with
 * plural suffixes chosen through the repository when an index is given, and the first key present
 * in the map wins. A missing or empty text is emitted as Left(NullPointerException) instead of
 * ending the flow.
 */
package app.content

import app.core.value.Item
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalizedTextFlow(private val source: Flow<Map<String, String>>, private val index: Int?, private val repository: TextRepositoryImpl, private val libraryName: String): Flow<Either<Throwable, String>> {
  override suspend fun collect(collector: FlowCollector<Either<Throwable, String>>) = source.collect(LocalizedTextMapper(collector, index, repository, libraryName))
  /**
   * Example: for index 1 and libraryName "a", the keys are "a." plus the plural key for the item
   * provided for 1, then "a." plus the OTHER key. An empty value under the first key is still
   * chosen, which then yields Left.
   */
  class LocalizedTextMapper(private val collector: FlowCollector<Either<Throwable, String>>, private val index: Int?, private val repository: TextRepositoryImpl, private val libraryName: String): FlowCollector<Map<String, String>> {
    // With an index the plural form is tried first, then the "other" form; without one only the bare key
    override suspend fun emit(value: Map<String, String>) = collector.emit(
      (if (index != null) arrayOf(
        "$libraryName.${repository.pluralKeyOf(repository.pluralRepository.provideItem(index))}",
        "$libraryName.${repository.pluralKeyOf(Item.OTHER)}",
      ) else arrayOf(libraryName))
        .firstNotNullOfOrNull { value[it] }
        .let { if (!it.isNullOrEmpty()) Either.Right(it) else Either.Left(NullPointerException()) }
    )
  }
}
