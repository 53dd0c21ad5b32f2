/*
 * Rewrites or drops content entries by running each one through an ordered list of content
 * modifiers. For every entry, a scope exposing that entry's release properties on top of the use
 * case's variable scope is built, each modifier's conditions are combined with AND in that scope,
 * and the first value of the resulting flow decides whether the modifier applies. A matching
 * Override keeps the old access category when it gives none.
 */
package domain.usecase.media

import app.model.AccessCategory
import app.model.ContentEntry
import app.model.ContentModifiers
import app.model.asFlow
import app.video.properties.ReleaseProperties
import kotlinx.coroutines.flow.first
import app.variable.VariableScope
import arrow.core.Either
import arrow.core.right

/**
 * Applies the [ContentModifiers.ContentModifier]s of the given [ContentModifiers] to every
 * entry of a list. Entries removed by a modifier are dropped from the result.
 */
class FlatMapContentModifiers(val useCase: ReleaseFlowUseCase) : suspend (List<ContentEntry>, Either<Unit, ContentModifiers>) -> List<ContentEntry> {
  override suspend fun invoke(contentValue: List<ContentEntry>, modifiers: Either<Unit, ContentModifiers>): List<ContentEntry> {
    // A Left, or a Right without modifiers, counts as an empty list.
    val contentModifiers = modifiers.getOrNull()?.contentModifiers ?: emptyList()
    // The input list itself is returned, not a copy.
    if (contentModifiers.isEmpty()) return contentValue
    return contentValue.mapNotNull { content ->
      var result: ContentEntry? = content
      // Built on first use and built again after every modifier that was applied.
      var scope: VariableScope? = null
      // After a Remove, the later modifiers do nothing for that entry.
      contentModifiers.forEach { contentModifier ->
        if (result == null) return@forEach
        val currentScope = scope ?: useCase.variableScope.let { variableScope ->
          EpisodeScope(episodeValue = ContentConstantValue(ReleaseProperties(content, variableScope).right()), fallbackScope = variableScope)
        }.also { scope = it }
        // Suspends until the conditions flow emits, and reads only its first value.
        val meetsConditions: Boolean = contentModifier.conditions.foldByAnd(currentScope).asFlow()
          .first()
        if (meetsConditions) {
          result = result?.let { current ->
            when (val modifier = contentModifier.modifier) {
              is ContentModifiers.ContentModifier.Action.Remove -> null

              is ContentModifiers.ContentModifier.Action.Override -> current.copy(accessCategory = modifier.accessCategory?.let { AccessCategory(it) }
                ?: current.accessCategory)
            }
          }
          scope = null
        }
      }
      // A null here is dropped by mapNotNull.
      result
    }
  }
}
