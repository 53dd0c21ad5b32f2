package app.ui2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.builtins.KotlinBuiltIns
import app.calls.Caller
import app.coroutines.restoreThreadContext
import app.coroutines.updateThreadContext
import app.descriptorimpl.ValueParameterDescriptorImpl
import app.descriptors.CallableDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.ClassKind
import app.descriptors.ValueParameterDescriptor
import app.descriptorutil.module
import app.dispatch2.FormatHolder
import app.error.DecoderInputBuffer
import app.flow.StackFrameContinuation
import app.javascope.DeserializedContainerSource
import app.model.RootMount
import app.resolve.DescriptorUtils
import app.state.TagValue
import app.text.HintProvider
import app.types.KotlinType
import com.google.android.gms.internal.cast.P_2
import datetime.DateConversionException
import datetime.LocalDateTimeValue
import datetime.QueryTimestamp
import datetime.TimeZoneValue
import java.time.DateTimeException
import java.time.LocalDateTime
import java.util.AbstractCollection
import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import plugin.api.PluginDefinition

/**
 * A sample reader that holds no data, with unrelated static helpers in its companion.
 */
class InteropUtils : SampleReader {

    // Always ready and always reports the end of the stream.
    override fun isReady(): Boolean = true

    /**
     * Ignores formatHolder and readFlags; every call marks the buffer the same way and returns the
     * same code.
     */
    override fun readData(formatHolder: FormatHolder, buffer: DecoderInputBuffer, readFlags: Int): Int {
        buffer.flags = 4
        return -4
    }

    /**
     * There is no error state, so this never throws.
     */
    override fun maybeThrowError() {}

    /**
     * Nothing is held, so zero is always reported as skipped.
     */
    override fun skipData(positionUs: Long): Int = 0

    companion object {
        /**
         * Allow access to the hint that might present in parent views
         */
        @JvmStatic
        fun applyHintFromParent(view: View, outAttrs: EditorInfo, baseConnection: InputConnection?) {
            // A hint is filled in only when a connection exists and the editor has none; an
            // existing hint is kept.
            if (baseConnection != null && outAttrs.hintText == null) {
                // Traverse the parent hierarchy until we can find the hint text.
                var v = view.parent
                // The walk stops at the first parent that is not a View; the nearest HintProvider
                // wins.
                while (v is View) {
                    if (v is HintProvider) {
                        outAttrs.hintText = (v as HintProvider).hintText()
                        break
                    }
                    v = v.parent
                }
            }
        }


        @JvmStatic
        fun setTagValue(v: View, e: TagValue) {
            // Replaces any value already stored under this tag key.
            v.setTag(R.id.saved_value_tag, e)
        }


        @JvmStatic
        fun toLocalDateTime(timestamp: QueryTimestamp, timeZone: TimeZoneValue): LocalDateTimeValue {
            return try {
                // An instant outside the LocalDateTime range raises DateTimeException, which is
                // rethrown as DateConversionException.
                val localDateTime = LocalDateTime.ofInstant(timestamp.instant, timeZone.zoneId)
                LocalDateTimeValue(localDateTime)
            } catch (err: DateTimeException) {
                throw DateConversionException(err)
            }
        }

        /**
         * Runs [block] with [oldState] without dispatching, while the thread context
         * elements of [context] are installed for [newState].
         */
        @JvmStatic
        suspend fun <T> runWithThreadContext(context: CoroutineContext, oldState: Any?, newState: Any?, block: suspend (Any?) -> T): T =
            suspendCoroutineUninterceptedOrReturn { uCont ->
                val oldValue = updateThreadContext(context, newState)
                // The finally block runs as soon as block returns, throws or first suspends, so
                // this thread never keeps newState's context after this call.
                try {
                    block.startCoroutineUninterceptedOrReturn(oldState, StackFrameContinuation(uCont, context))
                } finally {
                    restoreThreadContext(context, oldValue)
                }
            }

        @JvmStatic
        fun readUnsignedShort(pos: Int, data: ByteArray): Int {
            // Masking with 0xFF stops sign extension, so byte 0xFF reads as 255 rather than -1.
            var res = (data[pos].toInt() and 0xFF)
            // Little-endian order, for example bytes 0x34, 0x12 give 0x1234; pos + 1 must be
            // inside data.
            res = res or ((data[pos + 1].toInt() and 0xFF) shl 8)
            return res
        }

        @JvmStatic
        fun addIfNotNull(element: Any?, to: AbstractCollection<Any?>) {
            // Null elements are skipped, and the result of add is ignored.
            element?.run(to::add)
        }


        /** Sets a unique [span] between [start] (inclusive) and [end] (exclusive).  */
        @JvmStatic
        fun setUniqueSpan(text: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans also returns spans of this class that merely overlap the range; only an
            // exact match with exclusive flags is removed.
            val existingSpans = text.getSpans(start, end, span.javaClass)
            for (existingSpan in existingSpans) {
                if (text.getSpanStart(existingSpan) == start
                    && text.getSpanEnd(existingSpan) == end
                    && text.getSpanFlags(existingSpan) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    text.removeSpan(existingSpan)
                }
            }
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun badPositionMessage(desc: String, idx: Int, size: Int): String {
            return when {
                // A negative idx is reported before size is checked; otherwise idx is taken to be
                // above size.
                idx < 0 -> P_2.B("%s (%s) must not be negative", desc, idx)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> P_2.B("%s (%s) must not be greater than size (%s)", desc, idx, size)
            }
        }


        @JvmStatic
        fun checkArgumentLong(errorMessageTemplate: Boolean, expression: String, errorMessageArgs: Long) {
            // Throws only when errorMessageTemplate is false; the message is built from expression
            // and errorMessageArgs only in that case.
            if (!errorMessageTemplate) {
                val x = P_2.B(expression, errorMessageArgs)
                throw IllegalArgumentException(x)
            }
        }

        /**
         * Ensures the truth of an expression.
         *
         * @param expression a boolean expression
         * @throws IllegalArgumentException if `expression` is false
         */
        @JvmStatic
        fun checkArgumentFlag(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Ensures that `index` specifies a valid *element* in an array,
         * list or string of size `size`. An element index may range from zero, inclusive, to
         * `size`, exclusive.
         *
         * @param index a user-supplied index identifying an element of an array, list or string
         * @param size the size of that array, list or string
         * @throws IndexOutOfBoundsException if `index` is negative or is not less than `size`
         * @throws IllegalArgumentException if `size` is negative
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index in 0 until size) {
                return
            }
            throw IndexOutOfBoundsException(
                when {
                    // A negative index is reported first, even when size is also negative.
                    index < 0 -> P_2.B("%s (%s) must not be negative", "index", index)
                    // This throws while the message is being built, so no
                    // IndexOutOfBoundsException is created.
                    size < 0 -> throw IllegalArgumentException("negative size: $size")
                    else -> P_2.B("%s (%s) must be less than size (%s)", "index", index, size)
                }
            )
        }

        /**
         * Ensures that an object reference is not null.
         *
         * @param reference an object reference
         * @throws NullPointerException if `reference` is null
         */
        @JvmStatic
        fun checkNotNullMessage(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * Ensures that `index` specifies a valid *position* in an array,
         * list or string of size `size`. A position index may range from zero to `size`,
         * inclusive.
         *
         * @param index a user-supplied index identifying a position in an array, list or string
         * @param size the size of that array, list or string
         * @throws IndexOutOfBoundsException if `index` is negative or is greater than `size`
         * @throws IllegalArgumentException if `size` is negative
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike an element index, size itself is allowed; for example, size 3 accepts 3.
            if (index !in 0..size) {
                throw IndexOutOfBoundsException(badPositionMessage("index", index, size))
            }
        }

        /**
         * Ensures that `start` and `end` specify valid *positions*
         * in an array, list or string of size `size`, and are in order. A position index may
         * range from zero to `size`, inclusive.
         *
         * @param start a user-supplied index identifying a starting position in an array, list or string
         * @param end a user-supplied index identifying a ending position in an array, list or string
         * @param size the size of that array, list or string
         * @throws IndexOutOfBoundsException if either index is negative or is greater than `size`, or if `end` is less than `start`
         * @throws IllegalArgumentException if `size` is negative
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Valid only when 0 <= start <= end <= size; for example, start 2 and end 1 with size
            // 5 gives the order message.
            if (!(start in 0..end && end in start..size)) {
                throw IndexOutOfBoundsException(
                    when {
                        start !in 0..size -> badPositionMessage("start index", start, size)
                        end !in 0..size -> badPositionMessage("end index", end, size)
                        else -> P_2.B("end index (%s) must not be less than start index (%s)", end, start)
                    }
                )
            }
        }

        /**
         * Ensures the truth of an expression involving the state of the caller.
         *
         * @param expression a boolean expression
         * @throws IllegalStateException if `expression` is false
         */
        @JvmStatic
        fun checkState(errorMessageTemplate: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(errorMessageTemplate)
            }
        }

        @JvmStatic
        fun toImmutableList(builder: ArrayList<Any?>): List<Any?> {
            // Sizes 0 and 1 get new read-only lists; larger sizes return builder itself, so later
            // changes to builder show through.
            return when (builder.size) {
                0 -> emptyList()
                1 -> listOf(builder[0])
                else -> builder.apply { trimToSize() }
            }
        }

    @JvmStatic
    fun copyValueParameters(newValueParametersTypes: List<KotlinType>, oldValueParameters: List<ValueParameterDescriptor>, newOwner: CallableDescriptor): List<ValueParameterDescriptor> {
        // assert runs only with JVM assertions enabled; otherwise zip silently truncates to the
        // shorter list.
        assert(newValueParametersTypes.size == oldValueParameters.size)

        // Only the owner and the type change; index, name, annotations, default and flags come
        // from the old parameter.
        val result = newValueParametersTypes.zip(oldValueParameters).map {
            (newType, valueParameter) ->
            ValueParameterDescriptorImpl(
              newOwner,
              null,
              valueParameter.index,
              valueParameter.annotations,
              valueParameter.name,
              newType,
              valueParameter.declaresDefaultValue(),
              valueParameter.isCrossinline,
              valueParameter.isNoinline,
              if (valueParameter.varargElementType != null) newOwner.module.builtIns.getArrayElementType(newType) else null,
              valueParameter.source
            )
        }
        return result
    }
        /**
         * Creates a [PluginDefinition] from its name, configuration factory and body.
         */
        @JvmStatic
        fun createLazyConfig(name: String, createConfiguration: () -> Any?, pluginDeps: (Any?) -> Any?): PluginDefinition {
            return PluginDefinition(name, createConfiguration, pluginDeps)
        }

        @JvmStatic
        fun getValueArgumentCount(cd: Caller): Int {
            return cd.parameterTypes.size
        }

        @JvmStatic
        fun Annotation.annotationClass(): kotlin.reflect.KClass<*> =
            (this as java.lang.annotation.Annotation).annotationType().toKClass()

        @JvmStatic
        fun Class<*>.toKClass(): kotlin.reflect.KClass<*> = Reflection.getOrCreateKotlinClass(this)
        /**
         * Returns a Java class that represents the same class, interface, enum class, annotation class, primitive type, or void as this Kotlin class.
         */
        @JvmStatic
        fun kotlin.reflect.KClass<*>.toJavaClass(): Class<*> {
            // Throws ClassCastException for a KClass that is not a ClassBasedDeclarationContainer.
            return (this as ClassBasedDeclarationContainer).jClass
        }

        /**
         * Returns a Java class that represents the same class, interface, enum class, annotation class, primitive type, or void as this Kotlin class.
         * If this Kotlin class represents a primitive type or void, returns the Java wrapper class for it.
         */
        @JvmStatic
        fun kotlin.reflect.KClass<*>.javaWrapperClass(): Class<*> {
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass
            }
            // Only primitive and void classes reach this point; for example, Int::class gives
            // java.lang.Integer.
            return when (jClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> jClass
            }
        }

        /**
         * @return the corresponding primitive type or void as a [Class] instance, or null if there is none
         */
        @JvmStatic
        fun kotlin.reflect.KClass<*>.toPrimitiveClass(): Class<*>? {
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                return jClass
            }
            // Wrapper names map to their primitive types; any other class gives null.
            return when (jClass.name) {
                "java.lang.Integer" -> java.lang.Integer.TYPE
                "java.lang.Float" -> java.lang.Float.TYPE
                "java.lang.Short" -> java.lang.Short.TYPE
                "java.lang.Character" -> java.lang.Character.TYPE
                "java.lang.Boolean" -> java.lang.Boolean.TYPE
                "java.lang.Byte" -> java.lang.Byte.TYPE
                "java.lang.Long" -> java.lang.Long.TYPE
                "java.lang.Void" -> java.lang.Void.TYPE
                "java.lang.Double" -> java.lang.Double.TYPE
                else -> null
            }
        }

        /**
         * @return
         *  the static scope of the nearest superclass (class or enum class) of [target] that is a [DeserializedContainerSource]
         */
        @JvmStatic
        fun findSuperClassDescriptor(target: ClassDescriptor): DeserializedContainerSource? {
            // Takes the first supertype, in declared order, that is a class or enum class;
            // interfaces and Any are skipped.
            val superClass = target.defaultType.constructor.supertypes.firstNotNullOfOrNull { supertype ->
                if (KotlinBuiltIns.isAnyOrNullableAny(supertype)) {
                    null
                } else {
                    val descriptor = supertype.constructor.declarationDescriptor
                    if (DescriptorUtils.isKindOf(descriptor, ClassKind.CLASS) || DescriptorUtils.isKindOf(descriptor, ClassKind.ENUM_CLASS)) {
                        descriptor as ClassDescriptor
                    } else {
                        null
                    }
                }
            } ?: return null
            // Walks up the class chain until a static scope is a DeserializedContainerSource,
            // returning null past the top.
            return (superClass.staticScope as? DeserializedContainerSource) ?: findSuperClassDescriptor(superClass)
        }
    }
}
