package ecommerce.access

import app.access.AccessSet
import app.access.AccessState
import app.account.Status2
import app.content2.share
import app.ecommerce.usecase.StatusUseCase
import app.model.AccessCategory
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of the [app.access.AccessManager] interface using the ecommerce status.
 */
class AccessManager(
	statusUseCase: StatusUseCase
) : app.access.AccessManager {
	/**
	 * Maps the [statusUseCase] flow to sets of access categories, shares it and wraps each set
	 * in an [AccessState].
	 */
	private val states: Flow<AccessState> =
		WrappedStatusFlow(
			source = PermissionFlow(source = statusUseCase.invoke()).share()
		)

	override fun accessStates(): Flow<AccessState> = states

	/**
	 * Flow of the account's accessible categories; emits an empty set when the status is
	 * missing or failed.
	 */
	private class PermissionFlow(
		private val source: Flow<Either<Throwable, Status2?>>
	) : Flow<HashSet<AccessCategory>> {
		// Each collect starts a new collection of the source; the sharing is applied outside this
		// class, in states.
		override suspend fun collect(collector: FlowCollector<HashSet<AccessCategory>>) {
			source.collect(PermissionSetCollector(collector))
		}
	}

	/**
	 * Simple collector for access categories.
	 */
	private class PermissionSetCollector(
		private val downstream: FlowCollector<HashSet<AccessCategory>>
	) : FlowCollector<Either<Throwable, Status2?>> {
		override suspend fun emit(value: Either<Throwable, Status2?>) {
			// A failed status and a null status both give an empty set, so downstream cannot tell
			// an error from having no access. Duplicate category strings collapse into one entry.
			downstream.emit(
				value.orNull()?.accessibleCategories.orEmpty()
					.map(::AccessCategory).toHashSet()
			)
		}
	}

	/**
	 * Transforms from a [HashSet] of [AccessCategory] instances to the desired [AccessState] object.
	 */
	private class WrappedStatusFlow(
		private val source: Flow<HashSet<AccessCategory>>
	) : Flow<AccessState> {
		override suspend fun collect(collector: FlowCollector<AccessState>) {
			source.collect(WrappedStatusCollector(collector))
		}
	}

	/**
	 * Wraps each emitted set as it is, giving exactly one AccessState per set.
	 */
	private class WrappedStatusCollector(
		private val downstream: FlowCollector<AccessState>
	) : FlowCollector<HashSet<AccessCategory>> {
		override suspend fun emit(value: HashSet<AccessCategory>) {
			downstream.emit(AccessSet(categories = value))
		}
	}
}
