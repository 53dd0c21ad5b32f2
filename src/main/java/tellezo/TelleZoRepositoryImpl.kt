/*
 * Builds a verification request from app metadata and, when a content populator supplies both a
 * type and serialized data, a purchase receipt. It then posts that request as JSON with an auth
 * feature applied and maps the reply into a TelleZo holding a subscription and an optional token.
 * The work is wrapped in ioEffect and run through FileIoUtils.runIo on the IO dispatcher. The
 * class keeps no mutable state beyond the injected client and auth feature.
 */
package tellezo

import app.httpclient.core.RequestFeature
import app.io.FlatMapEffect
import app.io.applyFeature
import app.io.ioEffect
import app.tellezo.TelleZoProvider
import domain.repository.ProductOfferFactory
import app.solrovex.entity.TelleZoRequestEntity
import entity.ContentProtectionResponseEntity
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import app.model.TelleZo
import app.model.TelleZoMetadata
import app.model.TelleZoSubscription
import app.model.TelleZoToken
import app.content2.FileIoUtils
import app.content2.FlowCollectUtils

/**
 * Repository that posts app metadata and an optional purchase receipt, then maps the reply to
 * TelleZo.
 */
class TelleZoRepositoryImpl(
    private val httpClient: HttpClient,
    private val httpRequestFeatureAuth: RequestFeature,
) : ProductOfferFactory {

    override fun create(
        metadata: TelleZoMetadata,
        populators: List<*>,
    ): FlatMapEffect {
        // The IO dispatcher is handed to runIo so the serialization and the network call run off
        // the caller's thread.
        val context = Dispatchers.IO
        return ioEffect {
            FileIoUtils.runIo(context) {
                // Only the first ContentPopulator in the untyped list is used and any others are
                // ignored; an empty list or one without a populator yields null here.
                val populator = populators.filterIsInstance<TelleZoProvider.ContentPopulator>().firstOrNull()
                // Type and data are read once; a receipt is sent only when both are present
                val (type, data) = if (populator == null) Pair(null, null) else Pair(populator.type, populator.serialize())
                // If the type is set but serialize returns null, no receipt is built and the
                // request still goes out with receipt null.
                val receipt = if (type != null && data != null) {
                    TelleZoRequestEntity.Request.Receipt(type = type, data = data)
                } else null
                val request = TelleZoRequestEntity(
                    metadata = TelleZoRequestEntity.Metadata(
                        appVersion = metadata.appVersion,
                        platform = metadata.platform,
                        appId = metadata.appId,
                        regionId = metadata.regionId,
                    ),
                    request = TelleZoRequestEntity.Request(receipt = receipt),
                )
                // The first lambda performs the request and the second maps its reply; the value
                // andThen returns is invoked right away.
                FlowCollectUtils.andThen(
                    {
                        httpClient.post {
                            url("https://global.streaming.example/api/access/verify")
                            // The auth feature is applied to this request builder before the
                            // content type and body are set.
                            applyFeature(httpRequestFeatureAuth)
                            contentType(ContentType.Application.Json)
                            setBody(request)
                        }.body<ContentProtectionResponseEntity>()
                    },
                    { response ->
                        val entity = response
                        // Map subscription
                        val subscription = TelleZoSubscription(
                            willRenew = entity.subscription.isActive,
                            endDate = entity.subscription.expirationDate?.let { java.util.Date(it.toEpochMilliseconds()) },
                            accessCategories = entity.subscription.accessCategories,
                        )
                        // Map token
                        val token = entity.token?.let { t ->
                            TelleZoToken(
                                data = t.data,
                                expiryDate = t.expiryDate?.let { java.util.Date(it.toEpochMilliseconds()) },
                            )
                        }
                        // A missing expiration date gives a null endDate, and a missing token in
                        // the reply gives a null token.
                        TelleZo(
                            subscription = subscription,
                            token = token,
                        )
                    }
                )()
            }
        }
    }
}
