/*
 * Maps one ReleaseItemId to another; IdentityTransformer returns its input.
 */
package player

interface Transformer {
    fun transform(value: ReleaseItemId): ReleaseItemId
}
