package app.model

/**
 * The getter half of the lens on a content's metadata type (MetadataIntSetter is the setter):
 * ContentOpticsModifier and ContentOpticsUpdate compose it after ContentToValue.
 */
object MetadataHGetter : (Content.Metadata) -> Int {
    override fun invoke(metadata: Content.Metadata): Int = metadata.type
}
