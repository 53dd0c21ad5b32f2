/*
 * Models web-UI settings nodes: a Preference bundles a key, a PreferenceType, a factory for a flow
 * of TypedValues and serialize and deserialize functions. The companion builds Preferences by
 * handing the caller's flow provider, transform and type to ScrollDirection for read-only entries
 * or to PreferenceFlowProvider for read-write ones, in both cases with IdentityFunction and
 * IdentityFunction2 as the conversions. wrapValue turns raw values into ValueWrappers through the
 * optional transform. Each PreferenceType object names itself with a string tag, tests runtime
 * values with matches and turns a string into a typed value with parse, reporting non-fatal parse
 * failures as Left.
 */
package app.settings2

import app.network.SingletonFactory
import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import presentation.core.fragment.BaseFragment

/**
 * Common supertype for the settings nodes; Preference implements it.
 */
interface WebUiNode {

    /**
     * snapshotFlow is a factory, so each call can build a fresh flow; serialize maps Value to the
     * stored Primitive and deserialize maps it back.
     */
    data class Preference<Value, Primitive>(
        val key: String,
        val type: PreferenceType<Primitive>,
        val snapshotFlow: () -> Flow<TypedValue<Value>>,
        val serialize: (Value) -> Primitive,
        val deserialize: (Primitive) -> Value
    ) : WebUiNode

    /**
     * Pairs a wrapped value with its PreferenceType and an optional source of choices; source is
     * null where nothing is offered, as in MappedPreferenceCollector.
     */
    class TypedValue<Value>(
        val value: ValueWrapper<Value>,
        val source: ValueSource<Value>?,
        val type: PreferenceType<Value>
    ) {
        /**
         * Both fields default to null; provider takes the fragment and the current value and
         * returns a suspend action to run later.
         */
        class ValueSource<Value>(
            val values: List<ValueWrapper<Value>>? = null,
            val provider: ((BaseFragment<*>, Value) -> (suspend () -> Any?))? = null
        )
    }

    companion object {
        /**
         * Read-only preference whose snapshot flow factory is ScrollDirection built from the flow
         * provider, transform and type.
         */
        fun primitiveRead(
            key: String,
            type: PreferenceType<Any?>,
            flowProvider: () -> Flow<Any?>,
            transform: (suspend (Any?) -> ValueWrapper<Any?>?)?
        ): Preference<Any?, Any?> =
            Preference(
                key,
                type,
                ScrollDirection(flowProvider, transform, type),
                IdentityFunction,
                IdentityFunction2
                                    )

        /**
         * Read-write variant where PreferenceFlowProvider gets the value flow, the enabled flow,
         * the optional value-list provider, synchronize, the type and the transform.
         * enabledFlowProvider falls back to a SingletonFactory cast to a Boolean flow factory,
         * while transform has no default, so every caller passes one, null included.
         */
        fun primitiveReadWrite(
            key: String,
            type: PreferenceType<Any?>,
            flowProvider: () -> Flow<Any?>,
            valueListFlowProvider: ((BaseFragment<*>, Any?) -> (suspend () -> Any?))? = null,
            enabledFlowProvider: () -> Flow<Boolean> =
                (SingletonFactory(5) as () -> Flow<Boolean>),
            transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
            synchronize: ArrayList<Any?>? = null
        ): Preference<Any?, Any?> =
            Preference(
                key,
                type,
                PreferenceFlowProvider(
                    flowProvider,
                    enabledFlowProvider,
                    valueListFlowProvider,
                    synchronize,
                    type,
                    transform
                ),
                IdentityFunction,
                IdentityFunction2
                                    )

        // Uses the transform's wrapper when it yields one, else wraps the bare value
        internal suspend fun wrapValue(
            transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
            value: Any?
        ): ValueWrapper<Any?> = transform?.invoke(value) ?: ValueWrapper(value)
    }

    /**
     * The covariant out parameter lets a ValueWrapper<Long> stand where ValueWrapper<Any?> is
     * expected; title and text default to null, so ValueWrapper(7) equals ValueWrapper(7, null,
     * null).
     */
    data class ValueWrapper<out Value>(
        val value: Value,
        val title: String? = null,
        val text: String? = null
    )

    /**
     * type is a string tag, matches tests a runtime value and parse converts a string, returning
     * Left instead of throwing for non-fatal parse errors.
     */
    interface PreferenceType<T> {
        val type: String

        fun matches(value: Any?): Boolean
        fun parse(value: String): Either<Throwable, T>

        object BooleanType : PreferenceType<Boolean> {
            override val type: String
                get() = "boolean"

            override fun matches(value: Any?): Boolean = value is Boolean

            // Reads the "value" entry of the parsed map and casts it to Boolean; fatal throwables
            // from parseJson are rethrown by nonFatalOrThrow rather than returned as Left.
            override fun parse(value: String): Either<Throwable, Boolean> =
                try {
                    (WebSettingsJson.parseJson(value).right())
                } catch (t: Throwable) {
                    (t.nonFatalOrThrow().left())
                }.fold(
                    { error -> error.left() },
                    { json ->
                        ((json as Map<String, Any?>).get("value") as Boolean).right()
                    }
                      )

        }

        object AnyType : PreferenceType<Any?> {
            override val type: String
                get() = "any"

            /**
             * Accepts everything except Unit, null included, so this type and FunctionType split
             * all values between them.
             */
            override fun matches(value: Any?): Boolean = value !is Unit

            /**
             * Returns the "value" entry as is, so a map without that key yields Right(null).
             */
            override fun parse(value: String): Either<Throwable, Any?> =
                try {
                    (WebSettingsJson.parseJson(value).right())
                } catch (t: Throwable) {
                    (t.nonFatalOrThrow().left())
                }.fold(
                    { error -> error.left() },
                    { json -> (json as Map<String, Any?>).get("value").right() }
                      )

        }

        object LongType : PreferenceType<Long> {
            override val type: String
                get() = "long"

            override fun matches(value: Any?): Boolean = value is Long

            /**
             * Accepts any Number and narrows it with toLong, so a parsed Int 3 becomes Right(3L)
             * and a Double 2.9 becomes Right(2L).
             */
            override fun parse(value: String): Either<Throwable, Long> =
                try {
                    (WebSettingsJson.parseJson(value).right())
                } catch (t: Throwable) {
                    (t.nonFatalOrThrow().left())
                }.fold(
                    { error -> error.left() },
                    { json -> ((json as Map<String, Any?>).get("value") as Number).right() }
                      ).fold(
                          { error -> error.left() },
                          { value -> value.toLong().right() }
                            )

        }

        object StringType : PreferenceType<String> {
            override val type: String
                get() = "string"

            override fun matches(value: Any?): Boolean = value is String

            /**
             * Casts the "value" entry to String, so numbers are not converted to text.
             */
            override fun parse(value: String): Either<Throwable, String> =
                try {
                    (WebSettingsJson.parseJson(value).right())
                } catch (t: Throwable) {
                    (t.nonFatalOrThrow().left())
                }.fold(
                    { error -> error.left() },
                    { json -> ((json as Map<String, Any?>).get("value") as String).right() }
                      )

        }

        object FunctionType : PreferenceType<Unit> {
            override val type: String
                get() = "function"

            override fun matches(value: Any?): Boolean = value is Unit

            /**
             * Ignores the input and always succeeds with Unit, without parsing anything.
             */
            override fun parse(value: String): Either<Throwable, Unit> =
                Unit.right()

        }
    }
}
