/*
 * Factory contract pairing a ResolverSource with an ImageResult; DEFAULT delegates to
 * ResolverBinding.BindingCreator, which constructs bindings directly.
 */
package app.factory

import ui.request.target.ImageResult

interface BindingFactory {

    fun create(
        source: ResolverSource,
        config: ImageResult,
    ): ResolverBinding

    companion object {

        @JvmField
        val DEFAULT: BindingFactory = ResolverBinding.BindingCreator()
    }
}
