/*
 * Declares two operations over lists of permission strings; implementations supply all of their
 * logic.
 */
package app.permissions

import app.model.ButtonState
import link.resolve.FirstMatchContinuation

interface PermissionChecker {
    fun checkPermissions(permissions: List<String>, state: ButtonState): FirstMatchContinuation
    fun filterGranted(permissions: List<String>): ArrayList<String>
}
