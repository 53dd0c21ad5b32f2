package app.effect

import app.io.IO
import fsutil.fileBase
import link.ResolvedLink

/**
 * The Android counterpart of app.fs.util.fileBase: runs [block] on the link's path below
 * "asset://localhost/" (fsutil.fileBase); any other link fails with UnsupportedOperationException.
 */
fun <R> IO<ResolvedLink>.withEffect(fsType: String, block: suspend ResolvedLink.(subUri: String) -> R): IO<R> {
    val io = this
    @Suppress("UNCHECKED_CAST")
    return { io().fileBase(fsType, block) as R }
}
