/*
 * Sends in-app purchase receipts and fetches subscription status over HTTP with Ktor. post builds
 * an InappRequestEntity from the service name, receipt, credentials and client. It then POSTs that
 * entity as JSON to SubscriptionUrls.IN_APP_URL with the auth feature applied, and discards the
 * response body. get hands the work to statusRemoteFetch, passing this repository along. statusGet
 * POSTs a prepared StatusRequestEntity and decodes a StatusResponseEntity.
 */
package registration.remote

import app.access.ActiveSubscription
import app.account.Client
import app.account.Credentials
import app.account.Device
import app.account.ServiceName
import app.account.Status2
import http.api.ItemKey
import app.io.applyFeature as applyAuth
import app.io.IO
import app.io.ioEffect
import app.io.map
import app.sync.ProcessorFactory
import pelvorix.ecommerce.entity.InappRequestEntity
import pelvorix.ecommerce.entity.StatusRequestEntity
import pelvorix.ecommerce.entity.StatusResponseEntity
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.EmptyCoroutineContext

class StatusRemoteRepositoryImpl(
    private val httpClient: HttpClient,
    private val httpRequestFeatureAuth: ItemKey
) : ProcessorFactory {

    override fun post(
        serviceName: ServiceName,
        credentials: Credentials,
        receipt: ActiveSubscription.Receipt,
        client: Client
    ): IO<Unit> = ioEffect {
        val service = serviceName.name
        // A null internal product id is replaced by the empty string instead of being left out of
        // the request.
        val internalProductId = receipt.internalProductId ?: ""
        // The when covers both receipt kinds, and each result carries the client's package name.
        // Amazon data takes receiptId and userId from the receipt data. Google Play data takes
        // storeProductId from the receipt itself and the purchase token from the receipt data.
        val data = when (val receiptData = receipt.data) {
            is ActiveSubscription.Receipt.ReceiptData.AmazonReceiptData -> InappRequestEntity.Receipt.ReceiptData.AmazonAppStore(
                client.packageName,
                receiptData.receiptId,
                receiptData.userId
            )
            is ActiveSubscription.Receipt.ReceiptData.GooglePlayReceiptData -> InappRequestEntity.Receipt.ReceiptData.GooglePlayStore(
                client.packageName,
                receipt.storeProductId,
                receiptData.purchaseToken
            )
        }
        val receiptEntity = InappRequestEntity.Receipt(internalProductId, client.version, data)
        val credentialsEntity = InappRequestEntity.Credentials(
            credentials.username,
            credentials.password
        )
        val request = InappRequestEntity(service, receiptEntity, credentialsEntity)
        // The inner effect performs the call, map { } turns the response into Unit, and the
        // trailing invocation runs it inside the outer effect, so a failed request fails post.
        ioEffect {
            httpClient.post(SubscriptionUrls.IN_APP_URL) {
                // Auth is applied to every request this class sends, here and in statusGet.
                applyAuth(httpRequestFeatureAuth)
                contentType(ContentType.Application.Json)
                setBody(request)
            }.body<HttpResponse>()
        }.map { }()
    }

    /**
     * The returned IO runs statusRemoteFetch with an empty coroutine context and this repository,
     * then invokes the result it gets back.
     */
    override fun get(
        serviceName: ServiceName,
        credentials: Credentials,
        device: Device,
        client: Client
    ): IO<Status2> = { statusRemoteFetch(EmptyCoroutineContext, credentials, device, client, serviceName, this)() }

    // Status is also fetched with POST, to SubscriptionUrls.STATUS_URL, because credentials, device and
    // client travel in the body.
    internal suspend fun statusGet(request: StatusRequestEntity): StatusResponseEntity =
            httpClient.post(SubscriptionUrls.STATUS_URL) {
                applyAuth(httpRequestFeatureAuth)
                contentType(ContentType.Application.Json)
                setBody(request)
            }.body<StatusResponseEntity>()
}
