package presentation.feature.failure

import app.webtemplate.WebLocalizationApiImpl
import settings.SettingsEntry
import app.settings2.WebSettingsApiPlugin
import webbridge.CornerRadius
import webview.JsBridgePlugin

// Moved aside from CallbackAction.kt: the bridge kinds (1: settings value, else: localized text)
// and their constructor, which nothing builds (FailureHelper builds only the style kind 0).

    /**
     * Bridge mode: i of 1 posts a settings value, and any other value posts localized text.
     */
    constructor(v: JsBridgePlugin, vm: String, vvm: String, i: Int) {
        this.i = i
        this.v = v
        this.vm = vm
        this.vvm = vvm
    }

            1 -> {
                (v as WebSettingsApiPlugin).jsBridge.post(
                    CornerRadius(
                        vm as String,
                        vvm as String,
                        p1 as SettingsEntry.Value,
                        1
                    )
                )
            }

            else -> {
                (v as WebLocalizationApiImpl).bridge.post(
                    CornerRadius(
                        vm as String,
                        vvm as String,
                        p1 as String,
                        2
                    )
                )
            }
