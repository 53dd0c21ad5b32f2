/*
 * A suspending hook that receives a request and a callback and returns an untyped result.
 */
package app.network

interface Interceptor2 {

    suspend fun intercept(request: NetworkRequest, callback: ResponseCallback): Any?
}
