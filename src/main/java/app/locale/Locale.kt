/*
 * Holds a locale's full value string alongside its separate language and region parts.
 */
package app.locale

import app.core.value.Valued

data class Locale(override val value: String, val language: String, val region: String) : Valued<String>
