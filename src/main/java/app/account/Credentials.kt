/*
 * Username and password pair; error titles elsewhere insert only the username.
 */
package app.account

data class Credentials(
  val username: String,
  val password: String
)
