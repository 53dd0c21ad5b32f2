/*
 * Starts a StringBuilder holding the third argument; the first two arguments are not read.
 */
package app.dispatch

import link.Link

object CheckedStringBuilder {
    fun createBuilder(e: Link, s: String, s1: String): StringBuilder = StringBuilder(s1)
}
