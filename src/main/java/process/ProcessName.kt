/*
 * Holds one process name string as a value with structural equality.
 */
package process

data class ProcessName(
    val name: String,
)
