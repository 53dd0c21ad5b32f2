/*
 * Runtime exception that wraps a parent cause and carries optional ErrorDetails.
 */
package app.error2

import app.events3.ErrorDetails

class ParentedException(override val parent: Throwable, val details: ErrorDetails?): RuntimeException(parent), ParentAware
