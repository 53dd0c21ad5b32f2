package data.usermodel.repository

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class CustomVariableEntity(val value: Value = Value()) {

  /**
   * The payload type is looked up from the serializers module when encoding or decoding; a missing
   * value defaults to null.
   */
  @Serializable
  data class Value(@Contextual val value: Any? = null)
}
