/*
 * Resolves key paths. The first key names a variable in a scope, and the remaining keys are walked
 * into that variable's value, either on every flow emission or once through a per-index cache.
 */
package app.variable

import app.core.value.Identifiable
import app.core.value.Options
import arrow.core.Either
import arrow.core.NonEmptyList
import arrow.core.flatMap
import arrow.core.right

fun VariableScope.resolveFlow(nestedKeys: NonEmptyList<String>): ChildPropsFlow {
    val first = nestedKeys.head
    val rest = nestedKeys.tail
    val variable = get(first)
    val source = variable.valueFlow()
    return ChildPropsFlow(source, rest)
}

// Walks the keys through maps, model loaders and collections of identifiable items.
fun Any?.resolveChildValue(keys: List<String>): Either<Unit, Any?> {
    // The fold starts from Right(this), so empty keys return the value itself, and after the first
    // Left, flatMap skips the remaining keys. For example, keys [a, b] on {a={b=1}} give Right(1),
    // while on {a=5} the 5 matches no branch and gives Options.EMPTY.
    return keys.fold<String, Either<Unit, Any?>>(this.right()) { currentState, key ->
        currentState.flatMap { currentValue ->
            when (currentValue) {
                is Map<*, *> -> currentValue[key].right()

                is ModelLoader -> currentValue.get(key).right()

                is Collection<*> -> {
                    when (val identifiedModel = currentValue.find { (it as Identifiable<*>).id == key }) {
                        null -> Options.EMPTY
                        else -> identifiedModel.right()
                    }
                }

                else -> Options.EMPTY
            }
        }
    }
}

fun resolveCached(i: Int, keys: NonEmptyList<String>, props: ResolvedProps<out VariableHolder<*>>): Either<Unit, Any?> {
    // Left results are cached too, so a failed path is not resolved again. i must be below the
    // size passed to ResolvedProps.
    return props.resolved[i] ?: run {
        val namedNode = keys.head
        val nodeValue = props.scope.variableScope.get(namedNode).value
        val nodeValue1 = when (val nodeValue = nodeValue) {
            is Either.Right -> nodeValue.value.resolveChildValue(keys.tail)
            else -> nodeValue
        }

        props.resolved[i] = nodeValue1

        nodeValue1
    }
}
