/*
 * Declares the contract for obtaining a live stream of Chromecast status values.
 */
package app.cast

import app.flow.LiveValue
import cast.ChromecastStatus

interface CastFlowProvider {
    fun getFlow(): LiveValue<ChromecastStatus>
}
