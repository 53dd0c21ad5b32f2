/*
 * Defines a restorable cursor over backgrounds: models is a flow of backgrounds, advance moves on,
 * and saveState captures a Parcelable position.
 */
package presentation.widget.transition

import android.os.Parcelable
import app.background.Background
import kotlinx.coroutines.flow.Flow

interface TransitionIterator {
  interface IteratorState : Parcelable {
    val position: Int
    /** The index of the current item. */
    val item: Flow<Int>

    fun moveNext()
  }

  val models: Flow<Background?>

  fun saveState(): IteratorState
  fun advance()
}
