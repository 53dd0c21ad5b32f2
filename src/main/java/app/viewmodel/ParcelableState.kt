package app.viewmodel

import android.os.Parcelable

/**
 * Provides a state that can be stored as a [Parcelable].
 */
public interface ParcelableState<out T : Parcelable> {
  /**
   * Gets the current, parcelable state.
   */
  public fun getState(): T
}
