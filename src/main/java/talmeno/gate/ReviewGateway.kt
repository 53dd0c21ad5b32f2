/*
 * Looks up preference entries by key and builds suspendable eligibility checks.
 */
package talmeno.gate

import app.keyvalue.PreferenceEntry

interface ReviewGateway {

    fun getStore(key: String): PreferenceEntry<*>

    fun observeEligibility(role: String, tag: String): suspend () -> Boolean

}
