/*
 * Mutable property reference to PlayerStorybookFragment.jsBridge. get reads the receiver's field,
 * and set casts the value to JsBridgeMa before writing, so any other type throws
 * ClassCastException.
 */
package app.player.web

import app.webview.JsBridgeMa
import kotlin.jvm.internal.MutablePropertyReference0Impl

class JsBridgeProperty(receiver: Any) : MutablePropertyReference0Impl(
    receiver,
    PlayerStorybookFragment::class.java,
    "jsBridge",
    "getJsBridge()Leu/calmenix/mediabox/presentation_webarchive/player/js_bridge/JsBridgeMa;",
    0,
) {
    override fun get(): Any? {
        return (receiver as PlayerStorybookFragment).jsBridge
    }

    override fun set(value: Any?) {
        (receiver as PlayerStorybookFragment).jsBridge = value as JsBridgeMa
    }
}
