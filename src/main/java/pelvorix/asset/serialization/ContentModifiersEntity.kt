/*
 * Serializable model of content modifiers, each pairing SectorLabelSpec conditions with a modifier
 * that overrides an access category or removes content; metadata defaults to the registry entry
 * for this class.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentModifiersEntity(
  val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(ContentModifiersEntity::class),
  val contentModifiers: List<ContentModifier> = emptyList(),
) {
  /**
   * A missing modifier decodes as Override with a null accessCategory.
   */
  @Serializable
  data class ContentModifier(
    val conditions: List<SectorLabelSpec> = emptyList(),
    val modifier: Modifier = Modifier.Override()
  ) {
    /**
     * Sealed, so subtypes are encoded polymorphically under the serial names override and remove.
     */
    @Serializable
    sealed interface Modifier {
      @Serializable
      @SerialName("override")
      data class Override(
        val accessCategory: String? = null,
      ) : Modifier

      @Serializable
      @SerialName("remove")
      data object Remove : Modifier
    }
  }
}
