package app.settings2

import app.network.SingletonFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import presentation.core.fragment.BaseFragment

/**
 * A setting's value types and the shapes of its state as a settings item: a labelled value and the
 * item shown for it. (The web page's settings API reads settings as WebUiNode.Preference.)
 */
abstract class SettingsEntry {

    /** The kind of value a setting holds; [type] is the name the page sees. */
    sealed class SettingValueType<T>(val type: String) {
        abstract fun accepts(value: Any?): Boolean

        object BooleanValueType : SettingValueType<Boolean>("boolean") {
            override fun accepts(value: Any?) = value is Boolean
        }

        object LanguageValueType : SettingValueType<String>("string") {
            override fun accepts(value: Any?) = value is String
        }

        object BytesValueType : SettingValueType<Long>("number") {
            override fun accepts(value: Any?) = value is Long
        }

        /** Actions carry no value: they accept Unit. */
        object ActionValueType : SettingValueType<Unit>("action") {
            override fun accepts(value: Any?) = value == Unit
        }
    }

    /**
     * The hub's settings (SettingsItems) as WebUiNode.Preference: a value source gives a Flow or a
     * suspend action (read once); setValue gets the page's value as text; labelFlow gives a value's text.
     */
    object SettingsEntryFactory {
        fun create(
            key: String,
            type: SettingValueType<*>,
            valueFlow: () -> Any?,
            isSwitchEnabled: (() -> Flow<Boolean>)? = null,
            labelFlow: ((Long) -> String)? = null,
            setValue: (BaseFragment<*>, WebUiNode.ValueWrapper<String>) -> Any?,
            items: List<Any?>? = null,
        ): WebUiNode.Preference<Any?, Any?> = WebUiNode.primitiveReadWrite(
            key, type.preferenceType(), valueFlow.asFlow(),
            { fragment, value -> @Suppress("UNCHECKED_CAST") (setValue(fragment, WebUiNode.ValueWrapper(value.toString())) as suspend () -> Any?) },
            isSwitchEnabled ?: @Suppress("UNCHECKED_CAST") (SingletonFactory(5) as () -> Flow<Boolean>),
            labelFlow?.asLabel(), items?.let { ArrayList(it) },
        )

        fun createSimple(key: String, type: SettingValueType<*>, valueFlow: () -> Any?, labelFlow: ((Long) -> String)?) =
            WebUiNode.primitiveRead(key, type.preferenceType(), valueFlow.asFlow(), labelFlow?.asLabel())

        @Suppress("UNCHECKED_CAST")
        private fun (() -> Any?).asFlow(): () -> Flow<Any?> = {
            when (val source = this()) {
                is Flow<*> -> source as Flow<Any?>
                else -> flow { emit((source as suspend () -> Any?)()) }
            }
        }

        private fun ((Long) -> String).asLabel(): suspend (Any?) -> WebUiNode.ValueWrapper<Any?> =
            { value -> WebUiNode.ValueWrapper(value, text = this((value as Number).toLong())) }
    }

    companion object {
        /** The setting's type as the page reads it (WebUiNode.PreferenceType). */
        fun SettingValueType<*>.preferenceType(): WebUiNode.PreferenceType<Any?> = @Suppress("UNCHECKED_CAST") when (this) {
            SettingValueType.BooleanValueType -> WebUiNode.PreferenceType.BooleanType
            SettingValueType.LanguageValueType -> WebUiNode.PreferenceType.StringType
            SettingValueType.BytesValueType -> WebUiNode.PreferenceType.LongType
            SettingValueType.ActionValueType -> WebUiNode.PreferenceType.FunctionType
        } as WebUiNode.PreferenceType<Any?>

        /**
         * A setting whose snapshots [flowRef] gives (a Flow of WebUiNode.TypedValue), or, for an
         * action, its handler: the page's call runs the action the handler gives.
         */
        @Suppress("UNCHECKED_CAST", "FunctionName")
        fun SettingsEntryBuilder(
            key: String,
            type: SettingValueType<*>,
            flowRef: () -> Any?,
            serialize: (Any?) -> Any?,
            deserialize: (Any?) -> Any?,
        ) = WebUiNode.Preference(key, type.preferenceType(), {
            when (val ref = flowRef()) {
                is Flow<*> -> ref as Flow<WebUiNode.TypedValue<Any?>>
                else -> flowOf(WebUiNode.TypedValue(WebUiNode.ValueWrapper<Any?>(Unit), WebUiNode.TypedValue.ValueSource(
                    provider = { _, _ -> (ref as () -> Any?)() as suspend () -> Any? }), type.preferenceType()))
            }
        }, serialize, deserialize)
    }

    /** A value with the text (and title) it is shown with. */
    data class Label<T>(val value: T, val text: String? = null, val title: String? = null)

    /** The item shown for a setting: its current value, what can be done with it, its type. */
    data class Item<T>(val value: Label<T>, val options: Options?, val valueType: SettingValueType<*>) {
        /** What setting the item does, and the values offered for it (none when null). */
        data class Options(val action: Function2<Any?, Any?, Any?>, val presets: List<Label<*>>? = null)
    }
}
