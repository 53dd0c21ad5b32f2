package gartalio.web

/**
 * Native side of the web parental gate API.
 *
 * The injected script calls these methods through the JavaScript interface.
 */
internal interface CallbackRegistry {
    /**
     * Called by the script when it registers a result callback.
     *
     * @param callbackKey A unique identifier for the callback
     */
    fun register(callbackKey: String)

    /**
     * Called by the script when a registered callback is disposed.
     *
     * @param callbackKey The unique identifier of the callback to unregister
     */
    fun unregister(callbackKey: String)
}
