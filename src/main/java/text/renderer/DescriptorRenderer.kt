/*
 * Builds preset descriptor renderers and declares the rendering operations they offer. Each preset
 * passes a configuration lambda to a, which creates a new options object, lets the lambda change
 * it, sets its a_6 flag and wraps it in a DescriptorRendererImpl. Three presets are exposed as
 * JvmField fields. The abstract methods cover classifiers, annotations, properties, types and type
 * projections, while l_2 supplies hooks around a parameter list.
 */
package text.renderer

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import ub.B_2
import kotlin.reflect.jvm.internal.impl.renderer.ClassifierNamePolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import text.renderer.j
import kotlin.reflect.jvm.internal.impl.renderer.PropertyAccessorRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

abstract class DescriptorRenderer {
    companion object {
        /**
         * Every a call gets its own options object from wc.k_2(), so the settings of b_6, a_6 and
         * c_6 never affect each other.
         */
        @JvmField
        val b_6 = a { changeOptions: j ->
            changeOptions.d(ClassifierNamePolicy.b_3.a)
            changeOptions.k(PropertyAccessorRenderingPolicy.ONLY_NON_SYNTHESIZED)
        }
        @JvmField
        val a_6 = a {
            changeOptions: j -> changeOptions.e(ParameterNameRenderingPolicy.b)
        }
        @JvmField
        val c_6 = a { changeOptions: j ->
            changeOptions.b()
            changeOptions.d(ClassifierNamePolicy.a_2.a)
            changeOptions.e(ParameterNameRenderingPolicy.c)
        }

        /**
         * Each a call in this block runs once, when the companion object is initialized, and each
         * builds a separate options object.
         */
        init {
            a {
                changeOptions: j -> changeOptions.j()
            }
            a {
                changeOptions: j ->
                changeOptions.j()
                changeOptions.e(B_2.a)
            }
            a {
                changeOptions: j ->
                changeOptions.j()
                changeOptions.e(B_2.a)
                changeOptions.o()
            }
            a {
                changeOptions: j ->
                changeOptions.e(B_2.a)
                changeOptions.d(ClassifierNamePolicy.b_3.a)
                changeOptions.k(PropertyAccessorRenderingPolicy.ONLY_NON_SYNTHESIZED)
            }
            a { changeOptions: j ->
                changeOptions.j()
                changeOptions.e(B_2.a)
                changeOptions.d(ClassifierNamePolicy.b_3.a)
                changeOptions.h()
                changeOptions.k(PropertyAccessorRenderingPolicy.NONE)
                changeOptions.a()
                changeOptions.c()
                changeOptions.o()
                changeOptions.i()
            }
            a {
                changeOptions: j -> changeOptions.e(ParameterNameRenderingPolicy.c)
            }
            a {
                changeOptions: j ->
                val plainFormat = RenderingFormat.PLAIN
                changeOptions.n()
                changeOptions.e(ParameterNameRenderingPolicy.c)
            }
        }

        // Applies the given options and locks them before creating the renderer
        public fun a(changeOptions: (j) -> Unit): DescriptorRendererImpl {
            // The lambda runs on the options before a_6 is set and before the renderer is
            // constructed, so every change is in place when DescriptorRendererImpl receives them.
            val options = wc.k_2()
            changeOptions.invoke(options)
            options.a_6 = true
            return DescriptorRendererImpl(options)
        }
    }

    /**
     * typeParameter defaults to null, so callers may pass only the classifier.
     */
    abstract fun p(
        classifier: kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor,
        typeParameter: kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor? = null,
    ): String
    abstract fun r(
        index: String,
        index1: String,
        callElementExpected: Sb.k_2,
    ): String
    abstract fun s(
        annotation: uc.d_2,
    ): String
    abstract fun t(
        property: uc.f_2,
        withNewLines: Boolean,
    ): String
    /**
     * TypeProjectionRenderer calls this to render the projected type before adding any variance
     * prefix.
     */
    abstract fun renderType(
        type: KotlinType,
    ): String
    abstract fun renderTypeProjection(
        typeProjection: TypeProjection,
    ): String

    /**
     * Hooks for writing a value parameter list into a shared StringBuilder: a and d take only the
     * builder, and b and c also receive the parameter, with b given its index and the total count.
     */
    interface l_2 {
        fun a(builder: StringBuilder)
        fun b(
            parameter: ValueParameterDescriptor,
            index: Int,
            count: Int,
            builder: StringBuilder,
        )
        fun c(
            parameter: ValueParameterDescriptor,
            builder: StringBuilder,
        )
        fun d(builder: StringBuilder)

        object a_2 : l_2 {
            // In a_2, a and d supply the opening and closing parentheses.
            override fun a(builder: StringBuilder) {
                builder.append("(")
            }

            override fun b(
                parameter: ValueParameterDescriptor,
                index: Int,
                count: Int,
                builder: StringBuilder,
            ) {
                // A separator is added for every index except the last. For count 3, indexes 0 and
                // 1 each append ", " and index 2 appends nothing, giving two separators for three
                // parameters.
                if (index != count - 1)
                    builder.append(", ")
            }
            // a_2 appends nothing for the parameter itself in this hook.
            override fun c(
                parameter: ValueParameterDescriptor,
                builder: StringBuilder,
            ) {
            }
            override fun d(builder: StringBuilder) {
                builder.append(")")
            }
        }
    }
}
