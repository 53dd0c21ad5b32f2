package app.ui

class ClassNameAppender(eventTime: I0.b_2.a_2, first: Int, second: Int) : A0.p_2.a_2<androidx.core.graphics.Insets> {
    companion object {
        @JvmStatic
        fun appendClassName(javaClass: kotlin.jvm.internal.G_2, send: Class<*>, appendable: StringBuilder): String {
            // Returns the whole buffer as a string, including anything appended earlier.
            return appendable.append(javaClass.b(send)).toString()
        }
    }

    override fun invoke(p1: androidx.core.graphics.Insets) {
        p1::class.java
    }
}
