/*
 * Adapts the stored status entity flow into a flow of Status2, converting each emitted entity as
 * it arrives and passing a null entry through as null.
 */
package registration.remote

import app.account.Credentials
import app.account.Status
import app.account.Status2
import datetime.QueryTimestamp
import app.keyvalue.ObjectPreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pelvorix.ecommerce.entity.StatusEntity

internal class StatusLocalSource(
	private val source: ObjectPreferenceEntry<StatusEntity?>
) : Flow<Status2?> {
	private class StatusLocalMapper<T>(
		private val downstream: FlowCollector<Status2?>
	) : FlowCollector<T> {
		/**
		 * Values arrive as the generic T, so each is cast to StatusEntity? before mapping;
		 * subscription and credentials are copied field by field and the query date goes through
		 * epoch milliseconds.
		 */
		override suspend fun emit(value: T): Unit = downstream.emit(value.let {
			it as StatusEntity?
		}?.let {
			Status2(
				accessibleCategories = it.accessibleCategories,
				subscription = it.subscription?.let { entity ->
					Status.Subscription(
						name = entity.name,
						accessibleCategories = entity.accessibleCategories,
						deviceEntitled = entity.deviceEntitled,
						expireDate = entity.expireDate
					)
				},
				credentials = it.credentials.let { entity ->
					Credentials(
						username = entity.username,
						password = entity.password
					)
				},
				queryDate = it.queryDate?.let { date -> QueryTimestamp.fromEpochMillis(date.toEpochMilliseconds()) }
			)
		})
	}

	/**
	 * Each collect starts a new collection of the stored entry.
	 */
	override suspend fun collect(collector: FlowCollector<Status2?>): Unit = source.collect(
		collector = StatusLocalMapper(
			downstream = collector
		)
	)
}
