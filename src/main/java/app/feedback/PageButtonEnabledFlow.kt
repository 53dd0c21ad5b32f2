/*
 * Maps each upstream Either to true when it holds no right value, so a Left or a Right carrying
 * null both give true.
 */
package app.feedback

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class PageButtonEnabledFlow(
	private val upstream: Flow<Either<Any?, Any?>>
) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream
			.map { it.getOrNull() == null }
			.collect(collector)
	}
}
