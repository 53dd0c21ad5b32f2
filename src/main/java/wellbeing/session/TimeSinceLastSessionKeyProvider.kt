/*
 * Maps a lookup key to the injected time-since-last-session variable, answering only the exact key
 * string and null otherwise.
 */
package wellbeing.session

import serialmodule.SerializerProvider
import app.variable.MutableVariable

/** A [SerializerProvider] for the [wellbeingTimeSinceLastAppSession] of key `timeSinceLastAppSession`. */
public class TimeSinceLastSessionKeyProvider(
  private val wellbeingTimeSinceLastAppSession: WellbeingTimeSinceLastAppSession
) : SerializerProvider {
  /**
   * The match is exact and case-sensitive.
   */
  override fun invoke(key: String): MutableVariable<*>? =
      if (key == "timeSinceLastAppSession") {
        // The same injected instance is returned on every matching call.
        wellbeingTimeSinceLastAppSession
      } else {
        null
      }
}
