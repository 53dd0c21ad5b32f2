package app.request

/** The request that a [app.httpclient.core.RequestFeature] fills in: ktor's request builder. */
typealias HttpRequest = io.ktor.client.request.HttpRequestBuilder
