package data.usermodel.repository

import app.asset.geometry.AnySerializer
import kotlinx.serialization.Serializable

@Serializable
data class CustomVariableEntity(val value: Value = Value()) {

  /**
   * The payload is any JSON value, read as plain Kotlin values (AnySerializer: no Json of the app
   * registers a contextual serializer for Any); a missing value defaults to null.
   */
  @Serializable
  data class Value(val value: @Serializable(with = AnySerializer::class) Any? = null)
}
