/*
 * A Converter that also exposes a readiness flag through isReady.
 */
package callback2

interface Gate : Converter {
    val isReady: Boolean
}
