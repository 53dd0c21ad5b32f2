/*
 * Contract for turning a resolved link into an IO yielding optional preview bytes.
 */
package app.serial

import app.io.IO as IoFunc
import link.ResolvedLink

interface PreviewGenerator {
    fun getPreviewIo(resolvedLink: ResolvedLink): IoFunc<ByteArray?>
}
