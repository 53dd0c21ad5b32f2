/*
 * Turns a stream of resolved links into a stream of language link lists, with one emission for
 * each upstream item. For each item, the mapper reads the root link and maps the item through the
 * plain-text ContentLoader. It then decodes a LocalizationEntity from the repository's library and
 * runs LocalizationLinksMapper on the shared dispatcher.
 */
package app.content

import app.concurrent.DispatcherHolder
import app.content2.CoroutineHelpers
import app.content2.FlowUtils
import app.animation2.CommonUtils
import arrow.core.Either
import pelvorix.asset.serialization.LocalizationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import pelvorix.domain.link.PureResolvedLink
import serialization.DecodeOptions

class LocalizationLibrariesFlow(private val repository: TextRepositoryImpl, private val source: Flow<Either<Throwable, PureResolvedLink>>): Flow<Either<Throwable, List<Link>>> {
  /**
   * Each collect subscribes to source again with a fresh mapper, so separate collectors share only
   * the repository.
   */
  override suspend fun collect(collector: FlowCollector<Either<Throwable, List<Link>>>) = source.collect(LocalizationLibrariesMapper(collector, repository))
  class LocalizationLibrariesMapper(private val collector: FlowCollector<Either<Throwable, List<Link>>>, private val repository: TextRepositoryImpl): FlowCollector<Either<Throwable, PureResolvedLink>> {
    // Loads the localization entity behind the link and resolves its languages against the root link
    override suspend fun emit(value: Either<Throwable, PureResolvedLink>) {
      // The root is read again for every upstream item, before loading starts, and becomes the
      // parent for parsing each language string.
      val root = repository.linkRepository.root()
      val loadEntity = EffectModelLoader.load(
        FlowUtils.mapEffect(
          CommonUtils.asMut(value),
          LinkResolverReference(repository.plainTextRepository)
        ),
        repository.libraryName,
        LocalizationEntity::class,
        DecodeOptions(0)
      )
      // The effect is invoked right away, so emit suspends until the entity is loaded and its
      // languages are mapped.
      collector.emit(
        CommonUtils.effect(
          CoroutineHelpers.createDispatchedScope(
            LocalizationLinksMapper(loadEntity, root),
            DispatcherHolder.dispatcher
          )
        ).invoke()
      )
    }
  }
}
