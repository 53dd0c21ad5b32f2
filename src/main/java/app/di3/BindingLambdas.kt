package app.di3

import predicate.NameRewriter

/** Binding bodies of the "variable" module (KodeinBindingFactory 14), selected by [index]. */
class BindingLambdas(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (index) {
        // The variable scope factory (predicate.Rewriter) that the views and RootFinderImpl read.
        17 -> NameRewriter()
        else -> throw IllegalArgumentException("BindingLambdas index $index")
    }
}
