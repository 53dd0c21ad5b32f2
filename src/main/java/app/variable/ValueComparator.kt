/*
 * Orders ResolvedProps by the value found at a nested key path. It uses resolveCached, so each
 * entry's path is resolved once and stored at the given index. The result is 0 whenever either
 * side is unresolved or the two values share no comparable type.
 */
package app.variable

import app.comparison.ComparableValue
import arrow.core.Either
import arrow.core.NonEmptyList

class ValueComparator(
    private val index: Int,
    val path: NonEmptyList<String>,
) : Comparator<ResolvedProps<out VariableHolder<*>>> {

    override fun compare(o1: ResolvedProps<out VariableHolder<*>>, o2: ResolvedProps<out VariableHolder<*>>): Int {
        val r1 = resolveCached(index, path, o1)
        val r2 = resolveCached(index, path, o2)
        return when {
            r1 is Either.Right && r2 is Either.Right -> {
                // If only the second value is a ComparableValue, its result is negated so the sign
                // still means v1 compared to v2.
                when (val v1 = r1.value) {
                    is ComparableValue<*> -> (v1 as ComparableValue<Any?>).compareTo(r2.value)

                    else -> when (val v2 = r2.value) {
                        is ComparableValue<*> -> -(v2 as ComparableValue<Any?>).compareTo(v1)

                        else -> when {
                            v1 is Boolean && v2 is Boolean -> java.lang.Boolean.compare(v1 && true, v2 && true)
                            // Mixed types fall to the final branch and compare as equal. For
                            // example, Int 3 against Long 5 gives 0, while Long 3 against Long 5
                            // gives a negative result.
                            v1 is Long && v2 is Long -> v1.compareTo(v2)
                            v1 is Int && v2 is Int -> v1.compareTo(v2)
                            v1 is Float && v2 is Float -> v1.compareTo(v2)
                            v1 is Double && v2 is Double -> v1.compareTo(v2)
                            else -> 0
                        }
                    }
                }
            }

            else -> 0
        }
    }
}
