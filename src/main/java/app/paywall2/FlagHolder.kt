/*
 * Holds a single flag whose value is fixed at true.
 */
package app.paywall2

class FlagHolder {
    val enabled = true
}
