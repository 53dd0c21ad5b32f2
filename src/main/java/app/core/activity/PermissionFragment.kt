package app.core.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.flow.FlowCollectorAdapter
import pelvorix.asset.serialization.toLifecycleStateFlow
import domain.PermissionManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.kodein.di.instance

class PermissionFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val permissionManager: PermissionManager by instance()

    /**
     * Waiting permission requests, keyed by the request code passed to the system. An entry stays
     * until its result arrives.
     */
    private val pendingRequests = SparseArray<Continuation<PermissionManager.PermissionResult>>()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            FlowCollectorAdapter(permissionManager.deniedPermissions()),
            Lifecycle.State.STARTED
        ) { (permissions, continuation) ->
            // lowest request code that is not waiting for a result
            val requestCode = generateSequence(0) { it + 1 }.first { pendingRequests.indexOfKey(it) < 0 }
            // The code is stored before the request is sent, so a concurrent emission cannot pick
            // the same code.
            pendingRequests.put(requestCode, continuation)
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
        }

        toLifecycleStateFlow(
            FlowCollectorAdapter(permissionManager.grantedFlow()),
            Lifecycle.State.STARTED
        ) { (permissions, continuation) ->
            continuation.resume(
                permissions.all {
                    // Resumes with true only when every listed permission is already granted. An
                    // empty list resumes with true.
                    ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Refresh runs before the request-code lookup, so results for unknown codes still update
        // the manager's state.
        permissionManager.refresh()

        val continuation = pendingRequests.get(requestCode) ?: return
        // The entry is removed before resuming, which frees the code for reuse by the next
        // request.
        pendingRequests.remove(requestCode)

        val deniedPermissions = permissions.filterIndexed { index, _ ->
            grantResults[index] == PackageManager.PERMISSION_DENIED
        }

        // An empty denied list means every permission in the request was granted.
        val result = PermissionManager.PermissionResult(deniedPermissions.toList())
        // Any exception thrown by resume is swallowed, for example from a continuation that was
        // already resumed.
        try {
            continuation.resume(result)
        } catch (e: Exception) {
        }
    }

}
