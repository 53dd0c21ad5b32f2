package presentation.feature.failure

import arrow.core.Either
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.webtemplate.WebLocalizationApiImpl
import settings.SettingsEntry
import app.settings2.WebSettingsApiPlugin
import style.StyleResult.Holder
import webbridge.CornerRadius
import webview.JsBridgePlugin

/**
 * One callback serving three actions chosen by i; each constructor decides what v, vm and vvm
 * hold.
 */
internal class CallbackAction : (Any?) -> Any? {

    // 0: style result, 1: settings value callback, otherwise: localized text callback
    private val i: Int
    private val v: Any
    private val vm: Serializable

    private val vvm: Any

    /**
     * Style mode: v stores the latest Holder, vvm receives it, and vm holds the view to style.
     */
    constructor(v: Ref.ObjectRef<Holder?>, vvm: (Holder) -> Unit, vm: Ref.ObjectRef<FailureView?>) {
        this.i = 0
        this.v = v
        this.vvm = vvm
        this.vm = vm
    }

    /**
     * Bridge mode: i of 1 posts a settings value, and any other value posts localized text.
     */
    constructor(v: JsBridgePlugin, vm: String, vvm: String, i: Int) {
        this.i = i
        this.v = v
        this.vm = vm
        this.vvm = vvm
    }

    override fun invoke(p1: Any?): Any {
        when (i) {
            0 -> {
                val localState = v as Ref.ObjectRef<Holder?>
                val either = p1 as Either<*, *>
                (either.orNull() as Holder?).also {
                    // A Left or null result clears the stored Holder and skips both the callback
                    // and the styling.
                    localState.element = it
                    it?.also { state ->
                        (vvm as (Holder) -> Unit).invoke(state)
                        (vm as Ref.ObjectRef<FailureView?>).element?.also { style ->
                            applyStyle(style, state)
                        }
                    }
                }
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
        }

        return Unit
    }
}
