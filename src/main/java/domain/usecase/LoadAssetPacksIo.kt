/*
 * Runs every asset loader in ascending version order, adds up the links they return, and then
 * loads variable configs for a base asset link plus those links. Each collection of loadingFlow
 * starts load() afresh inside a channelFlow. Loader progress is forwarded as Loading items, and
 * the repository's asset patches are updated before each loader and once more at the end. The flow
 * then ends with a single Success or Failure.
 */
package domain.usecase

import app.io.createDispatchedScope
import app.io.effectTap
import app.io.flatMap
import app.io.handleErrorWith
import app.io.successIO
import app.io.toEffect
import app.flow3.LogCategory
import app.flow3.logInfo
import app.util.either.getOrThrow
import app.loading.LinkLoader
import app.model.Result
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import domain.repository.DeviceStateRepository
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.ReleaseRepository
import domain.repository.StoreFlows
import errors.UpstreamUnavailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import link.Link
import link.LinkSource
import link.ResolvedLink
import app.link.nav.copyLink
import app.link.nav.withRelativeLink
import kotlin.coroutines.EmptyCoroutineContext

class LoadAssetPacksIo(
  private val linkHolderRepository: ReleaseRepository,
  private val linkRepository: FlowProvider,
  private val linkFactory: LinkSource,
  val variableRepository: DeviceStateRepository,
  val settingsRepository: PreferencesRepository,
  private val assetsRepository: StoreFlows,
  private val assetsManagers: List<LinkLoader>,
) : () -> Flow<Result<Unit>>, AssetPackLoader {
  /**
   * Resolved once, at construction, so getOrThrow makes a parse failure throw from the
   * constructor. This link always comes first in the variable config loads.
   */
  private val linkState = listOf(linkFactory.source.parseUrl("asset://localhost/")
    .getOrThrow().copyLink())

  override fun invoke(): Flow<Result<Unit>> = loadingFlow

  private suspend fun ProducerScope<Result<Unit>>.load() {
    // The fold state holds the links gathered so far and whether every loader so far reported its
    // upstream as available. It starts empty and available, and before each loader runs, the
    // earlier loaders' links are published as patches.
    assetsManagers.sortedWith(AssetPriorityComparator())
      .fold(LinkLoader.LoadResult(emptyList(), true)) { res, assetsManager ->
        linkHolderRepository.setAssetPatches(res.links.toSet())()

        // Only the first non-loading emission is used; a flow without one becomes an
        // IllegalStateException failure.
        val newLinks = assetsManager.load()
          .onEach(NewLinksCollector(this)::send)
          .firstOrNull { it !is Result.Loading }

        // Both the missing result and the Success/Failure case become an Either, so getOrElse
        // below is the one place errors are handled. Any other Result kind also becomes
        // IllegalStateException.
        val loaded = (newLinks?.right() ?: IllegalStateException().left())
          .flatMap {
            when (it) {
              is Result.Success -> it.data.right()
              is Result.Failure -> it.exception.left()
              else -> IllegalStateException().left()
            }
          }
          .getOrElse { e ->
            logInfo(LogCategory.ASSET_DELIVERY, "Loading assets failed with $e")
            // Any other error sends a Failure and returns from load, so later loaders, the final
            // patch update, the variable configs and setLoaded are all skipped.
            if (e !is UpstreamUnavailableException) {
              send(Result.Failure(e))
              return
            }
            // An unavailable upstream is not fatal: continue without new links.
            LinkLoader.LoadResult(emptyList(), true)
          }

        // Example: earlier links [a] with upstream true, plus a loader returning [b] with upstream
        // false, gives [a, b] and false.
        LinkLoader.LoadResult(res.links + loaded.links, loaded.upstream && res.upstream)
      }
      .let { res ->
        linkHolderRepository.setAssetPatches(res.links.toSet())()
        // An error in this step is replaced by an empty list, so loading still goes on to
        // setLoaded.
        loadVariableConfigs(linkState + res.links)()
        linkHolderRepository.setLoaded()()
        logInfo(
          LogCategory.ASSET_DELIVERY,
          "Loading assets succeeded! Upstream: ${res.upstream}, " +
            "patches: ${res.links.joinToString(", ") { it.url }}",
        )
        // When upstream is false, the links and variables have still been applied; only the final
        // result reports the problem.
        if (res.upstream) {
          send(Result.Success(Unit))
        } else {
          send(Result.Failure(UpstreamUnavailableException(null)))
        }
      }
  }

  /**
   * Builds one deferred effect. For each link, the variables link is resolved against it and
   * loaded with Dispatchers.IO, and custom defaults are populated. Only if every load succeeds are
   * all configs' analytics entries stored together in link order; otherwise nothing is stored.
   */
  private fun loadVariableConfigs(links: List<ResolvedLink>) =
    links
      .map { link ->
        val config = linkRepository.variablesLink().withRelativeLink(link).toEffect()
          .flatMap { assetsRepository.loadVariables(it) }
          .createDispatchedScope(Dispatchers.IO)
        suspend { VariableConfigLoadTap(config, EmptyCoroutineContext, this) }
      }
      // One at a time, in link order.
      .let { loads -> suspend { loads.map { it() } } }
      .effectTap { configs -> variableRepository.setVariables(configs.flatMapTo(ArrayList()) { it.analytics }) }
      .handleErrorWith { successIO(emptyList()) }

  /**
   * Cold: every collector triggers its own run of load() and of every loader.
   */
  override val loadingFlow: Flow<Result<Unit>> = channelFlow {
    load()
  }

  /**
   * Runs the same way as loadingFlow with progress dropped, so a collector sees only the final
   * Success or Failure.
   */
  override val sharedFlow: Flow<Result<Unit>> = loadingFlow.filter { it !is Result.Loading }

  // Only progress updates are forwarded; final results are handled by the caller.
  private class NewLinksCollector(private val channel: ProducerScope<Result<Unit>>) {
    suspend fun send(value: Result<LinkLoader.LoadResult>) {
      if (value is Result.Loading) {
        channel.send(Result.Loading(value.progress))
      }
    }
  }

  private class AssetPriorityComparator : Comparator<LinkLoader> {
    override fun compare(x: LinkLoader, y: LinkLoader): Int {
      // Lower versions sort first, so their links come earlier in the patch list.
      return compareValues(x.version, y.version)
    }
  }
}
