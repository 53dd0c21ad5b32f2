package app.io

import app.httpclient.core.RequestFeature
import app.request.HttpRequest

/** Applies [feature] to this request (inside ktor's request block). */
suspend fun HttpRequest.applyFeature(feature: RequestFeature) = feature.into(this)
