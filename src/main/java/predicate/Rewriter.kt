package predicate

import app.variable.MutableVariable
import app.variable.VariableFactory
import app.variable.VariableScope
import app.variable.impl.VariableScopeImpl

fun interface Rewriter {
    fun rewrite(scope: VariableScope, rwr: (String) -> String): VariableScope

    /**
     * Applies replaceTemplate with the constant replacement "DDD".
     */
    fun rewriteDefault(vs: VariableScope) =
        rewrite(vs) { s ->
            s.replaceTemplate{
                "DDD"
            }
        }

    /**
     * A scope over [parent] whose own variables are those [declare] makes (the root finder's A/B groups and UI
     * language); every other name is the parent's.
     */
    fun create(parent: VariableScope, declare: (VariableFactory) -> Unit): VariableScope {
        val own = HashMap<String, MutableVariable<*>>()
        declare(object : VariableFactory {
            override fun createVariable(name: String, nodeState: MutableVariable<*>) = nodeState.also { own[name] = it }
            override fun declareVariable(name: String, op: MutableVariable<Any>?) = op?.also { own[name] = it }
        })
        return VariableScopeImpl { name -> own[name] ?: parent[name] }
    }
}
