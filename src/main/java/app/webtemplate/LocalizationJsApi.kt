/*
 * Lists the calls the page's script makes to start and stop localized-text subscriptions.
 */
package app.webtemplate

internal interface LocalizationJsApi {


    fun register(
        callbackKey: String,
        localizationKey: String,
        quantity: Int,
        positionalArgsJson: String,
        namedArgsJson: String
    )


    fun unregister(callbackKey: String)
}
