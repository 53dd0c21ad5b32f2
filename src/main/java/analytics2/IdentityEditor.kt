/*
 * Copies an identity, lets applyUpdates rewrite only its user properties and returns the editor
 * for chaining, then updateStorage writes a new Identity with the unchanged ids back to the
 * storage.
 */
package analytics2

import androidx.annotation.WorkerThread

class IdentityEditor(identity: Identity, private val storage: IdentityStorage) {

  val userId: String? = identity.userId
  val deviceId: String? = identity.deviceId
  var userProperties: Map<String, Any?> = identity.userProperties

  @WorkerThread
  fun updateStorage() {
    storage.setIdentity(Identity(userId, deviceId, userProperties))
  }

  fun applyUpdates(updates: HashMap<String, Any?>): IdentityEditor {
    userProperties = userProperties.toMutableMap().apply {
      // Entries run in HashMap order, so with both $clearAll and $set present the outcome depends
      // on that order; $set and $unset need a non-null map, and other keys are ignored.
      updates.entries.forEach {
        val value = it.value as Map<String, Any?>?
        when (it.key) {
          "\$set" -> {
            putAll(value!!)
          }
          "\$clearAll" -> {
            clear()
          }
          "\$unset" -> {
            for (entry in value!!) {
              remove(entry.key)
            }
          }
        }
      }
    }
    return this
  }
}
