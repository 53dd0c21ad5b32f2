/*
 * Evaluates a list of conditions against variables in a scope and combines them with AND. Each
 * condition looks up its root variable, resolves the rest of its path and applies its relation.
 * Constant variables yield a Resolved result at once, while others yield a Deferred flow evaluated
 * on Dispatchers.Default. fromEpisode wraps a release state as a constant episode variable for an
 * EpisodeFlowRouter.
 */
package domain.usecase.media

import app.flow3.foldAsAnd
import app.model.Condition
import app.model.ReleaseState
import app.model.Result2
import app.model.toValue
import app.variable.ChildPropsFlow
import app.variable.MutableVariable
import app.variable.VariableScope
import app.variable.resolveChildValue
import app.video.properties.ReleaseStateProperties
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

// A failing relation is printed and rethrown; an unresolved variable evaluates to false
private fun Either<Unit, Any?>.evaluate(condition: Condition): Boolean =
    flatMap { variableValue ->
        runCatching {
            condition.relation.evaluate(variableValue, condition.value)
        }.getOrElse {
            it.printStackTrace()
            throw it
        }
    }.getOrElse { false }

/**
 * The release state properties keep a reference to this scope, which also serves as the router's
 * fallback.
 */
fun VariableScope.fromEpisode(
    episode: ReleaseState
): EpisodeFlowRouter {
    val episodeValue = EpisodeConstantValue(
        value = ReleaseStateProperties(episode, this).right()
    )
    return EpisodeFlowRouter(
        episodeValue,
        this
    )
}

fun List<Condition>.mapToFlowOfEvaluatedConditionsAndFoldByAnd(
    scope: VariableScope,
    predicate: (MutableVariable<Any>) -> Boolean
): Result2<Boolean> =
    this
        .map { condition ->
            val rootVariable = condition.spreadVariables.head
            val variable = scope[rootVariable]

            // A variable rejected by the predicate is replaced by MutableVariable.Empty.EMPTY, and
            // the condition is evaluated against that.
            val mappedVariable = variable.takeIf(predicate)
                ?: MutableVariable.Empty.EMPTY

            (if (mappedVariable.isConst()) {
                // The path after the root, for example the child properties below the variable
                // itself.
                val tailVariables = condition.spreadVariables.tail
                val tailValue = mappedVariable.value.flatMap { value ->
                    value.resolveChildValue(tailVariables)
                }

                Result2.Resolved(tailValue.evaluate(condition))
            } else {
                // Non-constant variables are re-evaluated on each emission of their flow.
                mappedVariable
                    .valueFlow()
                    .let { flow ->
                        ChildPropsFlow(
                            flow,
                            condition.spreadVariables.tail
                        )
                            .map { value -> value.evaluate(condition) }
                            .flowOn(Dispatchers.Default)
                    }.let { Result2.Deferred(it) }
            })
        }.let {
            // Any Resolved false wins even if deferred entries exist. Otherwise the deferred flows
            // are combined with foldAsAnd, and resolved trues are dropped. For example,
            // [Resolved(true), Deferred(f)] becomes foldAsAnd([f]). An empty list or all-true list
            // gives Resolved(true).
            when {
                it.isNotEmpty() && it.any { resultBoolean2 -> resultBoolean2 is Result2.Resolved<*> && resultBoolean2.value == false } -> {
                    Result2.Resolved(false)
                }

                it.isNotEmpty() && it.any { it is Result2.Deferred } -> {
                    foldAsAnd(
                        it.filterIsInstance<Result2.Deferred<Boolean>>()
                            .map { deferred -> deferred.value }
                    ).toValue()
                }

                else -> Result2.Resolved(true)
            }
        }

/**
 * Accepts every variable, so no condition is redirected to the empty variable.
 */
internal fun List<Condition>.foldByAnd(scope: VariableScope): Result2<Boolean> =
    mapToFlowOfEvaluatedConditionsAndFoldByAnd(scope = scope) { variable ->
        true
    }
