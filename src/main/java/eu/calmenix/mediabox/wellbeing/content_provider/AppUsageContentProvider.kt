package eu.calmenix.mediabox.wellbeing.content_provider

import wellbeing.usage.AppUsageAuthority
import wellbeing.usage.ServiceProvider
import app.content2.ScopedLauncher
import app.io.asEffect
import app.usage.repository.AppUsageRepository
import guard.StateGuard
import model.AppUsageRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Instant
import kotlinx.datetime.toKotlinTimeZone
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.allInstances
import app.session.SessionRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import java.time.ZoneId

class AppUsageContentProvider : ContentProvider() {
	override fun onCreate() = true

	/**
	 * Only insert does any work: delete and update report zero rows, while query and getType
	 * return null.
	 */
	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

	override fun getType(uri: Uri): String? = null

	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		// Inserts are refused with an IllegalStateException whenever StateGuard reports the
		// current state as lost.
		check(!StateGuard.isLost(StateGuard.current())) { "You should have saved me!" }
		// The application's DI, reached through the provider's context.
		val di = (context!!.applicationContext as DIAware).di
		// The only match is the path "all" under the authority from the DI container, with code 1.
		// Callers must use that same authority.
		val matcher = UriMatcher(UriMatcher.NO_MATCH)
		// The accepted authority is looked up in the DI container on every insert.
		val authority = di.direct.instance<AppUsageAuthority>()
		matcher.addURI(authority.authority, "all", 1)

		// Null values or any other URI end in an IllegalStateException.
		if (values != null && matcher.match(uri) == 1) {
			val start = values.getAsLong("startTimeUtc")
			val duration = values.getAsLong("duration")

			val sessionRepository = di.direct.instance<AppUsageRepository>()
			// Duration is read as milliseconds. The time zone comes from the device default at
			// insert time, not from the caller. A missing startTimeUtc or duration key makes the
			// !! throw a NullPointerException.
			val record = AppUsageRecord(
				sessionId = deviceId,
				duration = duration!!.toDuration(DurationUnit.MILLISECONDS),
				timestamp = Instant.fromEpochMilliseconds(start!!),
				timeZone = ZoneId.systemDefault().toKotlinTimeZone(),
			)
			// Stores the record asynchronously; the provider does not wait for the result.
			// Then the usage history's listeners (the session analytics' active-user events) hear of the entry.
			val listeners = di.direct.allInstances<SessionRepository.Listener>()
			ScopedLauncher.launchProduction(suspend { sessionRepository.insert(record); listeners.forEach { it.onUseAppHistoryAppended() } }.asEffect(), Dispatchers.IO)
		} else {
			throw IllegalStateException()
		}

		// Always returns null, so callers get no URI for the stored row.
		return null
	}

	override fun query(
		uri: Uri,
		projection: Array<out String>?,
		selection: String?,
		selectionArgs: Array<out String>?,
		sortOrder: String?,
	): Cursor? = null

	override fun update(
		uri: Uri,
		values: ContentValues?,
		selection: String?,
		selectionArgs: Array<out String>?,
	): Int = 0

	companion object {
		// Resolved once and attached to every recorded usage entry.
		private val deviceId: String by lazy { ServiceProvider(0)() as String }
	}
}
