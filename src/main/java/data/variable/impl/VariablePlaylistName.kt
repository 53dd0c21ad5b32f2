/*
 * Presents a playlist group's title as a variable that can only be observed, never read or set
 * directly; both of those throw. On first use, the title stream is looked up by key and wrapped,
 * so later valueFlow() calls return the same wrapper. Each title it emits becomes a Right.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import domain.repository.ConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VariablePlaylistName(
  private val key: String,
  private val playlistSettingsRepository: ConfigRepository,
) : MutableVariable<String> {

  /**
   * Lazy, so the repository is not queried until valueFlow() is first called.
   */
  private val nameLazy = lazy { playlistSettingsRepository.getGroupTitle(groupId = key) }

  private val flowLazy = lazy {
    PlaylistNameFlow(nameLazy.value)
  }

  override fun isConst(): Boolean = false

  override val value: Either<Unit, String>
    get() = throw IllegalStateException()

  override fun setValue(value: String) {
    throw IllegalStateException()
  }

  override fun valueFlow(): Flow<Either<Unit, String>> = flowLazy.value

  // Wraps every playlist name emitted by the source as a successful value.
  private class PlaylistNameFlow(
    private val source: Flow<Any?>,
  ) : Flow<Either<Unit, String>> {
    override suspend fun collect(collector: FlowCollector<Either<Unit, String>>) {
      source.collect(PlaylistNameMapper(collector))
    }

    private class PlaylistNameMapper(
      private val collector: FlowCollector<Either<Unit, String>>,
    ) : FlowCollector<Any?> {
      override suspend fun emit(value: Any?) {
        // The cast throws for null or non-String values, ending collection; after it, value is
        // smart-cast to String.
        value as String
        collector.emit(Either.Right(value))
      }
    }
  }
}
