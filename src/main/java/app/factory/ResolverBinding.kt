/*
 * Holds one ResolverSource and ImageResult pair; the nested BindingCreator is the stock
 * BindingFactory, and it just calls this constructor.
 */
package app.factory

import ui.request.target.ImageResult

class ResolverBinding(
    val source: ResolverSource,
    val config: ImageResult,
) { 
    class BindingCreator : BindingFactory {
        override fun create(
            source: ResolverSource,
            config: ImageResult,
        ): ResolverBinding = ResolverBinding(source, config)
}}
