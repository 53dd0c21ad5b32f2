package gartalio.web

/**
 * Constants used by the parental gate WebView integration.
 */
internal object GartaLioConstants {
    /**
     * Path to the API object in the JavaScript global scope.
     * This is the full path to the object that will be created in the web page.
     */
    val apiObjectName = "window.MEDIABOX_PARENTAL_GATE_API"
}
