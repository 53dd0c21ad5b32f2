/*
 * Lets an implementer report, through isReady, whether it is ready.
 */
package ui.lifecycle

interface ViewReadiness {
    fun isReady(): Boolean
}
