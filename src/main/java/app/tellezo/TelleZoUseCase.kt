package app.tellezo

import app.connectivity.ConnectivityService
import app.content2.share
import app.core.value.ClientOs
import app.io.IO
import app.io.SharedIO
import app.io.SharedValue
import app.io.attempt
import app.io.failIO
import app.model.TelleZo
import app.model.TelleZoMetadata
import arrow.core.Either
import callback2.Converter
import domain.repository.ProductOfferFactory
import domain.usecase.AppVersionName
import domain.usecase.media.ContentHolderFlowProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * This class takes responsibility for obtaining and holding the latest token.
 *
 * - A new token is obtained when the [Key] is changed. A new [Key] is emitted when ...
 *   - A new content is emitted.
 *   - A new populator is emitted.
 */
internal class TelleZoUseCase(
    private val platform: ClientOs,
    private val appVersionName: AppVersionName,
    private val tokenFlow: List<TelleZoProvider>,
    private val contentFlowUseCase: ContentHolderFlowProvider,
    private val telleZoRepository: ProductOfferFactory,
    private val connectivityService: ConnectivityService,
) : Converter, (Boolean) -> Flow<SharedValue<out TelleZo>> {

    override fun convert(coroutineScope: CoroutineScope): Job {
        return coroutineScope.launch {
            // A new key cancels the populator collection of the previous key. A null key starts
            // nothing and leaves the last stored token in place.
            keyFlow.collectLatest { newKey ->
                if (newKey != null) {
                    // A new populator list cancels the token call still running for the previous
                    // list.
                    populatorsFlow.collectLatest { newPopulators ->
                        val key = Key(
                            metadata = newKey,
                            populators = newPopulators,
                        )
                        // A failed request stays in the stored token, which invoke() fetches again; it does not end
                        // this job (uncaught, it ended the process).
                        this@TelleZoUseCase
                            .obtainLatestToken(key)
                            .attempt()
                            .invoke()
                    }
                }
            }
        }
    }

    /**
     * Emits the latest content protection token.
     * A new token is obtained when the current one failed, or when it is marked as
     * fast path and [forceRefresh] is false.
     */
    override operator fun invoke(forceRefresh: Boolean): Flow<SharedValue<out TelleZo>> {
        // latestToken starts as null, so collecting this before convert has stored a token throws
        // IllegalStateException.
        return latestToken
            .mapLatest { latest ->
                val result = checkNotNull(latest) {
                    "Content protection job is not available."
                }.io.attempt().invoke()
                if (result is Either.Left || (result is Either.Right && result.value.fastPath && !forceRefresh))
                    // No key is passed, so the refetch reuses the stored key, and fastPath forces
                    // a new fetch even though that key is unchanged.
                    this@TelleZoUseCase.obtainLatestToken(fastPath = true).invoke()
                else
                    result.getOrNull() as SharedValue<out TelleZo>
            }
    }


    /**
     * Combines the populators of all providers and keeps only the one with the most items.
     */
    private val populatorsFlow =
        tokenFlow
            .map(TelleZoProvider::provide)
            .let { all ->
                when {
                    // combine over an empty list emits nothing, so with no providers a single
                    // empty list is emitted instead, and a key can still be built.
                    all.isEmpty() -> flowOf(listOf<TelleZoProvider.ContentPopulator>())
                    else -> combine(all) { it.asList() }
                }
            }
            .map { populators ->
                // Keep only the populator with the most items; ties are ordered by class name.
                populators
                    .sortedWith(compareBy(SizeDescendingSelector, ClassNameSelector))
                    .take(1)
            }
            .share()

    /**
     * Content without a config or without a region maps to null, so no token is requested for it.
     */
    private val metadataFlow =
        contentFlowUseCase.contentFlow
            .map { content ->
                when (val config = content.metadata.config) {
                    null -> null
                    else -> config.region
                        ?.let { region ->
                            ContentMetadata(
                                appId = content.metadata.appId,
                                deploymentId = config.deploymentId,
                                regionId = region,
                            )
                        }
                }
            }
            .share()

    /**
     * Maps the content metadata to the metadata used to request a token.
     */
    private val keyFlow =
        metadataFlow
            .map { md ->
                when (md) {
                    null -> null
                    else -> TelleZoMetadata(
                        appVersion = appVersionName.versionName(),
                        appId = md.appId,
                        regionId = md.regionId,
                        platform = platform.code,
                    )
                }
            }

    private val latestToken = MutableStateFlow<LatestToken?>(value = null)

    /**
     * Returns the current token source, or requests a new one when the key has changed
     * or [fastPath] is set. Thread-safe.
     *
     * @param key The default null means you want the current [Key].
     */
    private fun TelleZoUseCase.obtainLatestToken(
        key: Key? = null,
        fastPath: Boolean = false,
    ): suspend () -> SharedValue<out TelleZo> {
        // The lock makes reading latestToken, deciding to fetch and storing the new IO one atomic
        // step, so concurrent callers with the same key share a single fetch instead of each
        // starting one.
        return synchronized(this) {
            run {
                val current = latestToken.value
                // An explicit key wins over the stored one. With neither, the result is an IO that
                // fails, and nothing is stored.
                when (val k = key ?: current?.key) {
                    null -> failIO(IllegalStateException("Trying to get a new token without a key"))
                    else -> when {
                        // The new IO is stored before it is returned, so later callers with an
                        // equal key get this same IO rather than a second fetch.
                        current == null || current.key != k || fastPath -> {
                            // We didn't have any token before
                            // OR the key has been changed
                            // OR just a fast path asked
                            SharedIO<TelleZo>(
                                io = telleZoRepository.create(
                                    products = k.metadata,
                                    entries = k.populators,
                                ) as IO<TelleZo>,
                                cached = true
                            ).also { io ->
                                latestToken.value = LatestToken(
                                    key = k,
                                    io = io,
                                )
                            }
                        }
                        // Same key: reuse the current token.
                        else -> current.io
                    }
                }
            }
        }
    }

    private data class LatestToken(
        val key: Key,
        val io: SharedIO<TelleZo>,
    )

    /**
     * Keys are compared with data-class equality, so a new Key with equal metadata and populators
     * reuses the current token.
     */
    private data class Key(
        val metadata: TelleZoMetadata,
        val populators: List<TelleZoProvider.ContentPopulator>,
    )

    private data class ContentMetadata(
        val appId: String,
        val regionId: String,
        val deploymentId: String?,
    )


    // Internals

    private object SizeDescendingSelector : (TelleZoProvider.ContentPopulator) -> Int {
        override fun invoke(populator: TelleZoProvider.ContentPopulator): Int {
            // Because we want sort descendingly.
            return -populator.categories.size
        }
    }

    private object ClassNameSelector : (TelleZoProvider.ContentPopulator) -> String {
        override fun invoke(populator: TelleZoProvider.ContentPopulator): String {
            // Sorting by class name makes the winner among equal sizes independent of provider
            // order. For example, with sizes 3, 5 and 5, the 5 whose class name sorts first is
            // kept.
            return populator::class.java.name
        }
    }
}

/** The platform's name as the access-verify request sends it. */
private val ClientOs.code: String get() = name.lowercase()
