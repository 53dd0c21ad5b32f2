package presentation.proxy

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import ui.lifecycle.LoadAwaitable
import presentation.R

/**
 * The helpers of ProxyFragment2 (ChildFragmentHelperInternals.kt keeps, listed, the loader-flow
 * helper that R8 merged in and nothing calls).
 */
object ChildFragmentHelper {

	suspend fun awaitChildLoad(host: ProxyFragment2): Boolean? {
		// Null when the container is empty or its fragment is not LoadAwaitable.
		return (host.childFragmentManager.findFragmentById(R.id.fragment_container) as? LoadAwaitable)?.awaitLoad()
	}

	fun showChildFragment(
		host: Fragment,
		child: Class<out Fragment>,
	) {
		val currentChild = host.childFragmentManager.findFragmentById(R.id.fragment_container)
		// The same class already shown means no new instance, so the existing child keeps its
		// state.
		if (child == currentChild?.javaClass) return
		// Needs a public no-argument constructor. The child gets the host's arguments.
		val newFragment = child.newInstance().apply {
			arguments = host.arguments
		}
		host.childFragmentManager.commit {
			replace(R.id.fragment_container, newFragment)
		}
	}
}
