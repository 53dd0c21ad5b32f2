/*
 * Describes an account's access state: reachable categories, an optional subscription, the
 * credentials used and when the query ran. A failed login becomes an exception whose title picks a
 * template key from the error code and id. It falls back to the unknown-error key when no case
 * matches.
 */
package app.account

import datetime.QueryTimestamp
import app.errors.ErrorWithTitle
import app.model.Template

data class Status(
  val accessibleCategories: Set<String>,
  val subscription: Subscription?,
  val credentials: Credentials,
  val queryDate: QueryTimestamp?,
) {
  data class Subscription(
    val name: String,
    val accessibleCategories: Set<String>,
    val deviceEntitled: Boolean,
    val expireDate: Long?
  )

  class LoginException(
    credentials: Credentials,
    val errorCode: String?,
    errorId: String?
  ) : RuntimeException("Error $errorCode+$errorId."), ErrorWithTitle {
    override val title: Template = run {
      val message =
        when (errorCode) {
          "UnauthorizedError" -> {
            // Among UnauthorizedError ids only user_unknown is recognised; any other id, or null,
            // gives the unknown-error key.
            when (errorId) {
              "user_unknown" -> "[AccountProxy.Login.InvalidCredentialsError]"
              else -> null
            }
          }
          "UnprocessableEntityError" -> "[AccountProxy.Login.InvalidUsernameError]"
          else -> null
        }

      val username = credentials.username

      Template(
        message ?: "[AccountProxy.UnknownError]",
        positionalArguments = listOf(username),
        namedArguments = mapOf("email" to username)
      )
    }
  }
}
