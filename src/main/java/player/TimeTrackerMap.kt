package player

internal class TimeTrackerMap(private val timeTrackerFactory: () -> LifecycleBinder) : IdResolver {

  private val entries = ArrayList<Entry>()

  // Keeps at most a few trackers alive and stops the most recent one
  fun trimTimers() {
    val s = entries
    // With three or more entries, the oldest entry's observer is removed from its lifecycle, and the entry itself
    // is removed from the list.
    if (s.size >= 3) {
      s.removeFirstOrNull()?.let { e -> e.timeTracker?.let { timeTracker -> timeTracker.lifecycleOwner.lifecycle.removeObserver(timeTracker.observer) } }
    }
    s.lastOrNull()?.timeTracker?.isStarted = false
  }

  /**
   * Gives null when no entry has the key.
   */
  override fun resolve(key: String): Long? {
    return entries.find { it.key == key }?.timeTracker?.elapsedTime
  }

  /**
   * A null key only trims. Only the last entry is compared, so a repeat of that key just toggles
   * its tracker.
   */
  fun setTracking(key: String?, enabled: Boolean) {
    if (key != null) {
      val s = entries
      val e = s.lastOrNull()
      val reuseEntry = e?.key == key
      val entry = if (reuseEntry) e else null
      if (entry != null) {
        entry.timeTracker.isStarted = enabled
      } else {
        trimTimers()
        val timeTracker = timeTrackerFactory.invoke()
        timeTracker.isStarted = enabled
        s += Entry(key = key, timeTracker = timeTracker)
      }
    } else {
      trimTimers()
    }
  }

  data class Entry(
    val key: String,
    val timeTracker: LifecycleBinder,
  )
}
