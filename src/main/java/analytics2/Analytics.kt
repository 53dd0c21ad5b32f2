/*
 * Keeps one Analytics per instance name; getInstance creates it on first request under a lock and
 * returns that same object afterwards.
 */
package analytics2

class Analytics {

  val identityStorage: IdentityStorage = IdentityStorage()
  val eventQueue: EventQueue = EventQueue()

  companion object {

    private val instancesLock = Any()
    private val instances = mutableMapOf<String, Analytics>()

    fun getInstance(instanceName: String): Analytics = synchronized(instancesLock) {
      instances.getOrPut(instanceName) {
        Analytics()
      }
    }
  }
}
