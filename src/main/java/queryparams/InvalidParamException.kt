/*
 * An IllegalArgumentException subtype that carries the message for a rejected query parameter.
 */
package queryparams

class InvalidParamException(message: String) : IllegalArgumentException(message)
