/*
 * Reads a tombstone file from a suspending context by delegating to NavigationEntryUtils.fromFile.
 */
package app.analytics

import java.io.File
import files.NavigationEntryUtils

suspend fun tombstoneFileCoroutine(tombstoneFile: File) = NavigationEntryUtils.fromFile(tombstoneFile)
