package predicate

import app.variable.VariableScope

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
}
