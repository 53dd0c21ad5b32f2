/*
 * Pairs an HttpBody service with a Response helper for internal use.
 */
package app.bridge

import app.http.body.HttpBody
import app.http.body.Response

internal class ServicePair(val service: HttpBody, val helper: Response)
