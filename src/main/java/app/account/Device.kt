/*
 * Device record whose string id fulfils Identifiable, next to a name.
 */
package app.account

import app.core.value.Identifiable

data class Device(
  override val id: String,
  val name: String
) : Identifiable<String>
