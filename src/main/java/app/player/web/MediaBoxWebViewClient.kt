/*
 * Connects the player's WebView to native code. When a page finishes, the client takes a snapshot
 * of fields on the bridge and injects them as window.MEDIABOX. StateRenderer writes values such as
 * savedData and lastSaveKey to a bridge before it loads a URL. Main-frame load errors and HTTP
 * errors on index.html call player.onLoadError. Every intercepted request, whichever overload
 * receives it, goes through interceptAsset, which hands the current values of the two shared refs
 * to interceptRequest. URL overrides go through handleUrlOverride, and its callbacks start an
 * activity from the fragment.
 */
package app.player.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.di2.handleUrlOverride
import app.di2.interceptRequest
import app.model.Point2d
import app.webview.JsBridgeController as JsBridgeMa
import kotlin.jvm.internal.Ref
import player.PlayerViewModel
import databinding.FragmentPlayerStorybookBinding as PlayerViews

/**
 * WebView client for the player page. It injects window.MEDIABOX after each page finishes and
 * reports load errors to the storybook's view model. Requests and URL overrides go through shared
 * helpers.
 */
class MediaBoxWebViewClient(
    private val player: PlayerStorybookFragment,
    private val pageUrl: Ref.ObjectRef<String?>,
    private val assetUrl: Ref.ObjectRef<String?>,
    private val views: PlayerViews,
    private val navigator: PlayerViewModel,
    private val bridge: JsBridgeMa,
) : WebViewClient() {

    /**
     * The bridge is enabled first, then its fields are read once, so the script reflects their
     * values at this moment. Names and JS properties differ: contentFinished feeds
     * waitsForLoadingFinishedMessage, bridgeReady feeds shouldShowCameraRollPermissionRationale,
     * loadingFinished feeds isWindowed, and lastSaveKey feeds contentLanguage.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        val jsBridge = bridge
        jsBridge.enabled = true
        val screenSize: Point2d<Float> = jsBridge.screenSize
        val contentFinished = jsBridge.contentFinished
        val bridgeReady = jsBridge.bridgeReady
        // Becomes isAppInBackground; it is true whenever the fragment is not resumed.
        val userScoreReset = !player.isResumed
        val loadingFinished = jsBridge.loadingFinished
        val language = jsBridge.lastSaveKey
        val userScore = jsBridge.userScore
        var savedData: String? = jsBridge.savedData
        // The object literal starts with apiVersion '1.4', and the saved data follows directly as
        // the value of saveDataEntries.
        val builder = StringBuilder("\nwindow.MEDIABOX = {\n    apiVersion: '1.4',\n    \n    saveDataEntries: ")
        // Null or blank saved data becomes "{}", so saveDataEntries is always an object. For
        // example, "  " gives {}. Non-blank text is inserted unchanged as a JS expression, so
        // '{"a":1}' gives saveDataEntries: {"a":1}.
        if (savedData != null) {
            if (savedData.isBlank()) {
                savedData = null
            }
            if (savedData == null) {
                savedData = "{}"
            }
        } else {
            savedData = "{}"
        }
        // In the script, setSaveDataEntry stores one key and then sends the whole map as JSON
        // through __android_bridge.onSaveData. readSaveDataEntries replaces the map without
        // reporting back. onLoadingFinished clears waitsForLoadingFinishedMessage before it
        // notifies native code.
        val builder1 = builder.append(savedData)
                .append(",\n    getSaveDataEntry: function(key) {\n        return this.saveDataEntries[key];\n    },\n    setSaveDataEntry: function(key, value) {\n        this.saveDataEntries[key] = value;\n        this.writeSaveDataEntries();\n    },\n    writeSaveDataEntries: function() {\n        let savedData = JSON.stringify(this.saveDataEntries);\n        __android_bridge.onSaveData(savedData);\n    },\n    readSaveDataEntries: function(newEntries) {\n        this.saveDataEntries = newEntries;\n    },\n    \n    waitsForLoadingFinishedMessage: ")
                .append(contentFinished)
                .append(",\n    onLoadingFinished: function() {\n        this.waitsForLoadingFinishedMessage = false;\n        __android_bridge.onLoadingFinished();\n    },\n    \n    onContentFinished: function() {\n        __android_bridge.onContentFinished();\n    },\n    \n    visibleDocumentSize: ")
                .append(JsBridgeMa.toScreenSizeJson(screenSize))
                .append(",\n    _setVisibleDocumentSize: function(newSize) {\n        const oldSize = this.visibleDocumentSize;\n        this.visibleDocumentSize = newSize;\n        \n        /* check if the value has changed */\n        const hasChanged = typeof oldSize === \"undefined\" || \n            oldSize.width !== newSize.width ||\n            oldSize.height !== newSize.height;\n        if (hasChanged && this.onVisibleDocumentSizeChanged) this.onVisibleDocumentSizeChanged(newSize);\n    },\n    \n    contentLanguage: ")
        var userScoreJs = "null"
        // A language is wrapped in single quotes, for example de gives 'de', and null stays the JS
        // literal null.
        val languageJs: String = if (language == null) "null" else "'$language'"
        val builder2 = builder1.append(languageJs)
                .append(",\n    _setContentLanguage: function(newContentLanguage) {\n        const oldContentLanguage = this.contentLanguage;\n        this.contentLanguage = newContentLanguage;\n        \n        /* check if the value has changed */\n        const hasChanged = typeof oldContentLanguage === \"undefined\" || \n            oldContentLanguage !== newContentLanguage;\n        if (hasChanged && this.onContentLanguageChanged) this.onContentLanguageChanged(newContentLanguage);\n    },\n    \n    userScore: ")
        // The score is written as a Kotlin Double string, so a score of 3 appears as 3.0. With no
        // score the property is null.
        if (userScore != null) {
            val scoreText = userScore.toDouble().toString()
            userScoreJs = scoreText
        }
        // The script's camera-roll functions register a completion handler under a random key. If
        // onSaveScreenshot or onMakeScreenshot returns false, as LoadingCallbacks always does, the
        // handler is called at once with the error 'Native counterpart is not ready yet.'
        // onNativeCodeCompleted calls the handler and deletes it, so each key completes at most
        // once. canWriteToCameraRoll always starts as true.
        bridge.evaluateJs(builder2.append(userScoreJs)
                .append(",\n    getUserScore: function() {\n        return this.userScore;\n    },\n    setUserScore: function(newUserScore) {\n        if (newUserScore === null) {\n            __android_bridge.onResetUserScore();\n        } else {\n            __android_bridge.onSaveUserScore(newUserScore);\n        }\n    },\n    _setUserScore: function(newUserScore) {\n        const oldUserScore = this.userScore;\n        this.userScore = newUserScore;\n        \n        /* check if the value has changed */\n        const hasChanged = typeof oldUserScore === \"undefined\" || \n            oldUserScore !== newUserScore;\n        if (hasChanged && this.onUserScoreChanged) this.onUserScoreChanged(newUserScore);\n    },\n    \n    shouldShowCameraRollPermissionRationale: ")
                .append(bridgeReady)
                .append(",\n    _setShouldShowCameraRollPermissionRationale: function(newValue) {\n        const oldValue = this.shouldShowCameraRollPermissionRationale;\n        this.shouldShowCameraRollPermissionRationale = newValue;\n        \n        /* check if the value has changed */\n        const hasChanged = oldValue !== newValue;\n        if (hasChanged && this.onShouldShowCameraRollPermissionRationaleChanged) this.onShouldShowCameraRollPermissionRationaleChanged(newValue);\n    },\n    \n    canWriteToCameraRoll: true,\n    _setCanWriteToCameraRoll: function(newValue) {\n        const oldValue = this.canWriteToCameraRoll;\n        this.canWriteToCameraRoll = newValue;\n        \n        /* check if the value has changed */\n        const hasChanged = oldValue !== newValue;\n        if (hasChanged && this.onCanWriteToCameraRollChanged) this.onCanWriteToCameraRollChanged(newValue);\n    },\n    \n    writeImageToCameraRoll: function(base64EncodedImageFile, mediaType, completionHandler) {\n        const messageKey = this.registerNativeCodeCompletionHandler(completionHandler);\n        if (!messageKey) return;\n        if (!__android_bridge.onSaveScreenshot(messageKey, base64EncodedImageFile, mediaType)) {\n            this.onNativeCodeCompleted(messageKey, 'Native counterpart is not ready yet.', false);\n        }\n    },\n    writeFullscreenImageToCameraRoll: function(completionHandler) {\n        const messageKey = this.registerNativeCodeCompletionHandler(completionHandler);\n        if (!messageKey) return;\n        if (!__android_bridge.onMakeScreenshot(messageKey)) {\n            this.onNativeCodeCompleted(messageKey, 'Native counterpart is not ready yet.', false);\n        }\n    },\n    \n    isWindowed: ")
                .append(loadingFinished)
                .append(",\n    _setWindowed: function(newValue) {\n        const oldValue = this.isWindowed;\n        this.isWindowed = newValue; \n        \n        /* check if the value has changed */\n        const hasChanged = oldValue !== newValue;\n        if (hasChanged && this.onIsWindowedChanged) this.onIsWindowedChanged(newValue);\n    },\n    \n    isAppInBackground: ")
                .append(userScoreReset)
                .append(",\n    _setIsAppInBackground: function(newValue) {\n        const oldValue = this.isAppInBackground;\n        this.isAppInBackground = newValue;\n        \n        /* check if the value has changed */\n        const hasChanged = oldValue !== newValue;\n        if (hasChanged && this.onIsAppInBackgroundChanged) this.onIsAppInBackgroundChanged(newValue);\n    },\n    \n    nativeCodeCompletionHandlers: {},\n    registerNativeCodeCompletionHandler: function(completionHandler) {\n        if (typeof completionHandler == \"function\") {\n            const messageKey = Date.now().toString(36) + Math.random().toString(36).substring(4);\n            this.nativeCodeCompletionHandlers[messageKey] = completionHandler;\n            return messageKey;\n        }\n        return null;\n    },\n    onNativeCodeCompleted: function(messageKey, errorMessage, result) {\n        const completionHandler = this.nativeCodeCompletionHandlers[messageKey];\n        if (typeof completionHandler === 'function' && completionHandler !== null) {\n            let error = null;\n            if (typeof errorMessage === 'string') {\n                error = new Error(errorMessage);\n            }\n            completionHandler(error, result);\n            delete this.nativeCodeCompletionHandlers[messageKey];\n        }\n    }\n};\n        ")
                .toString().trimIndent())
        // The default handling runs only after the script has been submitted.
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Error code -1 is WebViewClient.ERROR_UNKNOWN and is ignored, as is a missing error. Any
        // other error reports a load error to the storybook only for the main frame request.
        if (error == null || error.getErrorCode() == -1 || request?.isForMainFrame() != true) {
            return
        }
        player.onLoadError()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        // The check is case-sensitive and only on the URL's end. For example, .../index.html
        // reports a load error, .../INDEX.HTML and .../app.js do not, and a null request reports
        // nothing.
        val isIndexPage: Boolean? = request?.getUrl()?.toString()?.let { it.endsWith("index.html", false) }
        if (isIndexPage == true) {
            player.onLoadError()
        }
    }

    /**
     * This overload passes the request's headers. The URL-only overload below passes an empty map;
     * otherwise both take the same path.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.getUrl().toString()
        val requestHeaders: Map<String, String> = request.getRequestHeaders()
        return interceptAsset(url, requestHeaders)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val url = request.getUrl().toString()
        // The first callback opens a plain URL string as ACTION_VIEW. The second starts an Intent
        // built by the helper. Both report the URL as handled.
        return handleUrlOverride(url, { openExternally(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }) { _, intent -> openExternally(intent) }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL is passed on as an empty string.
        return handleUrlOverride(url ?: "", { openExternally(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }) { _, intent -> openExternally(intent) }
    }

    /**
     * The URL-only overload has no headers to forward.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return interceptAsset(url, emptyMap())
    }

    fun interceptAsset(url: String, headers: Map<String, String>): WebResourceResponse? {
        // The refs are read when the helper invokes the providers, so their values at that moment
        // are used: the local server's token and the page that is shown (a failure there reports
        // a load error).
        return interceptRequest(
            { pageUrl.element },
            { assetUrl.element },
            player.httpClient,
            url,
            headers,
            { player.onLoadError() },
            {},
        )
    }

    /** Starts [intent]; a missing handler activity is swallowed and the URL still counts as handled. */
    private fun openExternally(intent: Intent): Boolean {
        try {
            player.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
        return true
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
