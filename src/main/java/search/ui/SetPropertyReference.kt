/*
 * Function reference that turns its argument into a Float and passes it to the receiver's set
 * method.
 */
package search.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetPropertyReference (receiver : MutableValue<Float>) : FunctionReferenceImpl(1, receiver, Mb.i_2::class.java, "set", "set(Ljava/lang/Object;)V", 0), (Any?) -> Unit {
	/**
	 * An argument that is not a Number, including null, makes the cast throw.
	 */
	override fun invoke (p1 : Any?) {
		(receiver as Mb.i_2<Float>).set((p1 as Number).toFloat())
	}
}
