/*
 * Forwards provide() to the wrapped TelleZoProvider and returns its flow unchanged.
 */
package app.purchase.stub

import app.tellezo.TelleZoProvider

/**
 * Stub Store
 */
internal class TelleZoAuthWrapper(
    private val telleZoAuthProvider: TelleZoProvider
) : TelleZoProvider {

    override fun provide() = telleZoAuthProvider.provide()

}
