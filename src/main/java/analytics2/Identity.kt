/*
 * Immutable user snapshot; omitted fields default to null ids and no properties.
 */
package analytics2

data class Identity(
  val userId: String? = null,
  val deviceId: String? = null,
  val userProperties: Map<String, Any?> = emptyMap()
)
