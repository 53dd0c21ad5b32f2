package app.network2

import app.tellezo.TelleZoUseCase
import arrow.core.Either
import domain.usecase.media.ContentHolderFlowProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.kodein.di.DI
import org.kodein.di.instance

class AuthInterceptor(di: DI) : Interceptor {
    // Obtains and holds the latest token: invoke(true) gives the one it holds, invoke(false) a
    // new one once the held one has been read (fastPath). Both fetch anew when the held one failed.
    private val telleZoTokenUseCase: TelleZoUseCase by di.instance()

    val contentFlowUseCase: ContentHolderFlowProvider by di.instance()

    // The token use case's latest value, as Either: Left when it has none yet or the fetch failed.
    private fun obtainLatestToken(forceRefresh: Boolean) =
        Either.catch { runBlocking { telleZoTokenUseCase(forceRefresh).first() } }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // If an Authorization header or deployment ID is already present in the
        // request, we will leave it untouched.
        // As well, we will not modify, sign, or authorize e.g. file:/// connections.
        if (request.headers["mbx-deployment-id"] != null || request.headers["Authorization"] != null) {
            return chain.proceed(request)
        }
        // Only http and https requests get headers. Every other scheme falls through to the
        // unchanged request at the end.
        when (request.url.scheme) {
            "http", "https" -> {
                val requestBuilder = request.newBuilder()
                // The deployment ID is added only when the content flow has one.
                contentFlowUseCase.contentFlow.getValueOrNull()?.metadata?.config?.deploymentId?.let {
                    requestBuilder.header("mbx-deployment-id", it)
                }
                // With no current token, no Authorization header is sent.
                val token = obtainLatestToken(false).getOrNull()?.value?.token?.data
                if (token != null) {
                    requestBuilder.header("Authorization", "Bearer $token")
                } else {
                    requestBuilder.removeHeader("Authorization")
                }
                val response = chain.proceed(requestBuilder.build())
                // Only a 401 triggers a token refresh.
                if (response.code != 401) {
                    return response
                }

                // Retry with the held token (invoke(true)), and once more with a new one if the
                // result allows it.
                when (val refreshed = obtainLatestToken(true)) {
                    is Either.Right -> {
                        val refreshedToken = refreshed.value.value.token?.data
                        if (refreshedToken != null) {
                            requestBuilder.header("Authorization", "Bearer $refreshedToken")
                        } else {
                            requestBuilder.removeHeader("Authorization")
                        }
                        val retryRequest = requestBuilder.build()
                        // The previous response is closed before the chain is called again.
                        response.close()
                        var retryResponse = chain.proceed(retryRequest)
                        // A new token is fetched only if the retry also fails with 401 and the
                        // token it used came by the fast path (a full fetch may still give another).
                        if (retryResponse.code == 401 && refreshed.value.fastPath) {
                            when (val second = obtainLatestToken(false)) {
                                is Either.Right -> {
                                    val secondToken = second.value.value.token?.data
                                    if (secondToken != null) {
                                        requestBuilder.header("Authorization", "Bearer $secondToken")
                                    } else {
                                        requestBuilder.removeHeader("Authorization")
                                    }
                                    val secondRequest = requestBuilder.build()
                                    retryResponse.close()
                                    retryResponse = chain.proceed(secondRequest)
                                }
                                is Either.Left -> {}
                            }
                        }
                        return retryResponse
                    }
                    is Either.Left -> return response
                }
            }
        }

        return chain.proceed(request)
    }
}
