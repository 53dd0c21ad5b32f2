/*
 * Sends JavaScript console errors from the WebView to Timber under the STORY_BOOK tag, wrapped in
 * an Exception so the stack trace is logged. Every message, error or not, then goes on to the
 * default WebChromeClient handling.
 */
package app.player.web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.flow3.LogCategory
import app.flow3.stackTraceToString

class ConsoleLogClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Only ERROR-level messages are logged; the text includes the JS line number.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            val e = Exception("JS error at " + consoleMessage.lineNumber() + "; message " + consoleMessage.message())
            val category = LogCategory.ASSET_DELIVERY
            val logger = timber.log.Timber.Forest
            logger.tag("STORY_BOOK")
            logger.e(e.stackTraceToString())
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
