package app.settings2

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

    /** A value with the text (and title) it is shown with. */
    data class Label<T>(val value: T, val text: String? = null, val title: String? = null)

    /** The item shown for a setting: its current value, what can be done with it, its type. */
    data class Item<T>(val value: Label<T>, val options: Options?, val valueType: SettingValueType<*>) {
        /** What setting the item does, and the values offered for it (none when null). */
        data class Options(val action: Function2<Any?, Any?, Any?>, val presets: List<Label<*>>? = null)
    }
}
