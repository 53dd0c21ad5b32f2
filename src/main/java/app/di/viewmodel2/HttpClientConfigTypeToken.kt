/*
 * Through the import alias, captures Ktor's io.ktor.client.HttpClient as the generic argument,
 * which is readable via superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import io.ktor.client.HttpClient as HttpClientConfig
import org.kodein.type.TypeReference

class HttpClientConfigTypeToken : TypeReference<HttpClientConfig>()
