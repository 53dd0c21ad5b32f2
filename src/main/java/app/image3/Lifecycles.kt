/*
 * Suspends until a lifecycle reaches STARTED, and returns at once if it is already there.
 */
package app.image3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun Lifecycle.awaitStarted()
{
	if (currentState.isAtLeast(Lifecycle.State.STARTED))
		return
	var observer:LifecycleObserver? = null
	try
	{
		suspendCancellableCoroutine<Unit> { continuation ->
			val startObserver = object:DefaultLifecycleObserver
			{
				override fun onStart(owner:LifecycleOwner)
				{
					continuation.resume(Unit)
				}
			}
			observer = startObserver
			addObserver(startObserver)
		}
	}
	finally
	{
		// This runs on resume and on cancellation, so the observer does not stay registered. It is
		// null only if the suspension never added one.
		observer?.let { removeObserver(it) }
	}
}
