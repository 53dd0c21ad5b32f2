/*
 * Wraps a string preference entry as a function returning a deferred set-and-commit of a value.
 */
package app.content

import app.keyvalue.PreferenceEntry

internal class SetAndCommitFunction(private val receiver: PreferenceEntry<String>) : Function1<String, suspend () -> Any?> {
    override fun invoke(p0: String) = receiver.setAndCommit(p0)
}
