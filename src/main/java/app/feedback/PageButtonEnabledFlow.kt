package app.feedback

import arrow.core.Either
import id.Flow
import id.FlowCollector
import id.map

class PageButtonEnabledFlow(
	private val upstream: Flow<Either<Any?, Any?>>
) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		// Enabled when the Either is Left or its Right value is null.
		upstream
			.map { it.getOrNull() == null }
			.collect(collector)
	}
}
