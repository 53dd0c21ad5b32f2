package app.core

import data.usermodel.content_provider.UserScoreContentProvider

/**
 * caseIndex selects the lookup; receiver must have the type that case casts to, else
 * ClassCastException.
 */
class ServiceLookupLambda(private val receiver: Any, private val caseIndex: Int) : () -> Any? {
	override fun invoke(): Any? {
		return when (caseIndex) {
			2 -> {
				(receiver as UserScoreContentProvider).context!!
			}
			5 -> {
				val owner = receiver as kotlin.jvm.internal.Ref.ObjectRef<*>
				owner.element as String
			}
			// The kinds that nothing constructs stand in ServiceLookupLambdaInternals, out of the build.
			else -> throw IllegalArgumentException("ServiceLookupLambda kind $caseIndex")
		}
	}
}
