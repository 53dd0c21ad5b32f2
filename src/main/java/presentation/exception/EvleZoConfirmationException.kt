/*
 * Unchecked exception carrying only a message; @Keep protects it from shrinking.
 */
package presentation.exception

import androidx.annotation.Keep

@Keep
class EvleZoConfirmationException(message : String) : RuntimeException(message)
