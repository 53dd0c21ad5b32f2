package http.api

import app.httpclient.core.RequestFeature

/** The request feature that names the client's platform (http.feature.PlatformHeaderFeature). */
interface PlatformRequestFeature : RequestFeature
