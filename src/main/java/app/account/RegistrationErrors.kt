/*
 * Turns a failed registration's error type and code into a localizable title template. The
 * exception message joins type and code with a plus, as in "Error
 * ConflictError+user_already_registered.". The title picks a bracketed template key from the pair
 * and falls back to the unknown-error key for any unrecognised or null combination.
 */
package app.account

import app.errors.ErrorWithTitle
import app.model.Template

object RegistrationErrors {

  class RegistrationException(
    credentials: Credentials,
    errorType: String?,
    errorCode: String?
  ) : RuntimeException("Error $errorType+$errorCode."), ErrorWithTitle {
    override val title: Template = run {
      val message =
        when (errorType) {
          "ConflictError" -> {
            when (errorCode) {
              "user_already_registered" -> "[AccountProxy.Registration.UserAlreadyRegistered]"
              else -> null
            }
          }
          "InternalServerError" -> null
          "UnauthorizedError" -> null
          "UnprocessableEntityError" -> {
            // Both password_min_8_chars and the number-or-special-character code map to the same
            // PasswordTooWeak key.
            when (errorCode) {
              "password_max_80_chars" -> "[AccountProxy.Registration.Validation.PasswordTooLong]"
              "password_min_8_chars" -> "[AccountProxy.Registration.Validation.PasswordTooWeak]"
              "password_must_contain_number_or_specialchar" -> "[AccountProxy.Registration.Validation.PasswordTooWeak]"
              else -> null
            }
          }
          else -> null
        }

      val username = credentials.username

      // The username goes in both positionally and as the named argument email, so a template may
      // reference either form.
      Template(
        message ?: "[AccountProxy.UnknownError]",
        positionalArguments = listOf(username),
        namedArguments = mapOf("email" to username)
      )
    }
  }
}
