/*
 * Holds pending analytics events in a bounded queue of at most 512.
 */
package analytics2

import java.util.concurrent.ArrayBlockingQueue

class EventQueue {

  private val lock = Any()
  private val events = ArrayBlockingQueue<AnalyticsEvent>(512)
}
