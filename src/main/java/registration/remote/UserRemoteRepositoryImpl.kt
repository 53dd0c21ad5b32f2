/*
 * Registers credentials with a remote customer endpoint. resolve builds a JSON request from the
 * service name, client billing info and credentials, posts it with the injected auth feature, and
 * decodes a response entity. An error in that entity becomes a left RegistrationException;
 * otherwise the result is Unit.
 */
package registration.remote

import app.account.ClientBillingInfo
import app.account.Credentials
import app.account.RegistrationErrors
import app.account.ServiceName
import app.io.flatMap
import app.io.toEffect
import http.api.ItemKey
import app.io.applyFeature
import app.io.ioEffect
import app.sync.Resolver
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import pelvorix.ecommerce.entity.RegistrationRequestEntity
import pelvorix.ecommerce.entity.RegistrationResponseEntity

internal class UserRemoteRepositoryImpl(
    private val httpClient: HttpClient,
    private val httpRequestFeatureAuth: ItemKey
) : Resolver {
    override fun resolve(
        serviceName: ServiceName,
        credentials: Credentials,
        client: ClientBillingInfo
    ) = ioEffect {
        // The request is built before any network work, and the password goes in plain form inside
        // the body.
        val request = RegistrationRequestEntity(
            service = serviceName.name,
            client = RegistrationRequestEntity.Client(
                country = client.country,
                currency = client.currency,
                locale = client.locale
            ),
            credentials = RegistrationRequestEntity.Credentials(
                username = credentials.username,
                password = credentials.password
            )
        )
        // The inner effect covers the post and the body decoding. flatMap then maps the entity to
        // success or failure, and the trailing call invokes the composed effect inside the outer
        // one.
        ioEffect {
            httpClient.post {
                url(SubscriptionUrls.CUSTOMERS_URL)
                applyFeature(httpRequestFeatureAuth)
                contentType(ContentType.Application.Json)
                setBody(request)
            }.body<RegistrationResponseEntity>()
        }.flatMap { response ->
            // An error in the response turns into a failed registration
            response.right().flatMap { entity ->
                entity.error?.let {
                    // A null error yields Unit.right(), so a successful registration returns no
                    // data from the response.
                    RegistrationErrors.RegistrationException(credentials, it.code, it.message).left()
                } ?: Unit.right()
            }.toEffect()
        }()
    }
}
