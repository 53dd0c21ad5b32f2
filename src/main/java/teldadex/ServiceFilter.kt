/*
 * Contract for a service that reports whether a Config enables it.
 */
package teldadex

import app.crashreport.Config

interface ServiceFilter {
    fun enabled(config: Config): Boolean
}
