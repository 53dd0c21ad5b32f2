package search.ui

import kotlin.jvm.internal.k_2

internal class SetPropertyReference (receiver : MutableValue<Float>) : k_2(1, receiver, Mb.i_2::class.java, "set", "set(Ljava/lang/Object;)V", 0), (Any?) -> Unit {
	/**
	 * Any Number is converted to Float before set; other types throw.
	 */
	override fun invoke (p1 : Any?) {
		(receiver as Mb.i_2<Float>).set((p1 as Number).toFloat())
	}
}
