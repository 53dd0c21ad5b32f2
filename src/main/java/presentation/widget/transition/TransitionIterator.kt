package presentation.widget.transition

import android.os.Parcelable
import app.background.VisualModel
import kotlinx.coroutines.flow.Flow

/**
 * The state is Parcelable so the position can be saved and restored.
 */
interface TransitionIterator {
  interface IteratorState : Parcelable {
    val position: Int
    val item: Flow<VisualModel?>

    fun moveNext()
  }

  val models: Flow<VisualModel?>

  fun saveState(): IteratorState
  fun advance()
}
