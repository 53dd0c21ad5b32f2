package text.renderer

import Lc.G_2
import Lc.o0_2
import Vb.c0_2
import ub.B_2
import text.renderer.b_2
import text.renderer.d_2
import text.renderer.i_2
import text.renderer.j
import text.renderer.p_2
import text.renderer.r_2

abstract class DescriptorRenderer {
    companion object {
        @JvmField
        val b_6 = a { changeOptions: j ->
            changeOptions.d(b_2.b_3.a)
            changeOptions.k(p_2.ONLY_NON_SYNTHESIZED)
        }
        @JvmField
        val a_6 = a {
            changeOptions: j -> changeOptions.e(i_2.b)
        }
        @JvmField
        val c_6 = a { changeOptions: j ->
            changeOptions.b()
            changeOptions.d(b_2.a_2.a)
            changeOptions.e(i_2.c)
        }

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
                changeOptions.d(b_2.b_3.a)
                changeOptions.k(p_2.ONLY_NON_SYNTHESIZED)
            }
            a { changeOptions: j ->
                changeOptions.j()
                changeOptions.e(B_2.a)
                changeOptions.d(b_2.b_3.a)
                changeOptions.h()
                changeOptions.k(p_2.NONE)
                changeOptions.a()
                changeOptions.c()
                changeOptions.o()
                changeOptions.i()
            }
            a {
                changeOptions: j -> changeOptions.e(i_2.c)
            }
            a {
                changeOptions: j ->
                val plainFormat = r_2.PLAIN
                changeOptions.n()
                changeOptions.e(i_2.c)
            }
        }

        // Applies the given options and locks them before creating the renderer
        public fun a(changeOptions: (j) -> Unit): d_2 {
            // Each call gets its own options object, so presets never share changes.
            val options = wc.k_2()
            changeOptions.invoke(options)
            // Set only after the lambda has run, so every change is applied before the flag is
            // set.
            options.a_6 = true
            return d_2(options)
        }
    }

    /**
     * Overrides cannot redeclare this default; callers that omit typeParameter get null.
     */
    abstract fun p(
        classifier: Wb.c_2,
        typeParameter: Wb.e_2? = null,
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
    abstract fun renderType(
        type: G_2,
    ): String
    abstract fun renderTypeProjection(
        typeProjection: o0_2,
    ): String

    interface l_2 {
        fun a(builder: StringBuilder)
        fun b(
            parameter: c0_2,
            index: Int,
            count: Int,
            builder: StringBuilder,
        )
        fun c(
            parameter: c0_2,
            builder: StringBuilder,
        )
        fun d(builder: StringBuilder)

        /**
         * Wraps the parameter list in parentheses and puts ", " between entries; c appends
         * nothing.
         */
        object a_2 : l_2 {
            override fun a(builder: StringBuilder) {
                builder.append("(")
            }

            override fun b(
                parameter: c0_2,
                index: Int,
                count: Int,
                builder: StringBuilder,
            ) {
                // For count 3, ", " follows index 0 and index 1 but not index 2, so nothing trails
                // the last entry.
                if (index != count - 1)
                    builder.append(", ")
            }
            override fun c(
                parameter: c0_2,
                builder: StringBuilder,
            ) {
            }
            override fun d(builder: StringBuilder) {
                builder.append(")")
            }
        }
    }
}
