/*
 * A Transformer that returns the very instance it receives.
 */
package player

class IdentityTransformer : Transformer {
    override fun transform(template: ReleaseItemId): ReleaseItemId = template
}
