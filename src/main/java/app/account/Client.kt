/*
 * Value type bundling a client's name, platform, version and package name.
 */
package app.account

data class Client(
  val name: ClientName,
  val platform: String,
  val version: String,
  val packageName: String
)
