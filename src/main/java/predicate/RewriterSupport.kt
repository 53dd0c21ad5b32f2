package predicate

import app.animation2.mapSplitParts
import app.variable.MutableVariable
import app.variable.VariableScope

/**
 * A name with its `<key>` placeholders replaced by what [replacement] gives for each key (the
 * app's template form, as the "<>" template engine reads it).
 */
internal fun String.replaceTemplate(replacement: (String) -> String): String =
    mapSplitParts('<', '>', this, replacement)

/**
 * The Rewriter of the app (nothing else implements it): its scope reads each name from the given
 * scope after the rewrite function has rewritten it.
 */
class NameRewriter : Rewriter {
    override fun rewrite(scope: VariableScope, rwr: (String) -> String): VariableScope =
        object : VariableScope {
            override fun get(name: String): MutableVariable<Any> = scope[rwr(name)]
        }
}
