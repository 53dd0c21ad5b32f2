package http.api

import app.httpclient.core.RequestFeature

/**
 * The request feature that signs a request in for the user (http.feature.AuthHeaderFeature adds
 * the Authorization header); the repositories that call the account back end take it by this type.
 */
interface ItemKey : RequestFeature
