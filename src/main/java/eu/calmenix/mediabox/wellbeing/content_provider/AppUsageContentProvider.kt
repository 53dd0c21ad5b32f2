package eu.calmenix.mediabox.wellbeing.content_provider

import A0.b0_2
import Fe.l2_2
import Ka.d_2
import R7.i_2
import wellbeing.usage.AppUsageAuthority
import wellbeing.usage.ServiceProvider
import data.variable.impl.LazyInitializer
import fd.g0_2
import guard.InsertGuard
import model.AppUsageRecord
import org.kodein.type.c_2
import org.kodein.type.t_2
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import session.RecordSessionTask
import session.RecordSessionUseCase
import session.SessionRepository
import xb.h_2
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
		// Inserts are refused with an IllegalStateException whenever InsertGuard reports the
		// current state as blocked.
		check(!InsertGuard.isBlocked(InsertGuard.currentState())) { "You should have saved me!" }
		val di = b0_2.b(false, LazyInitializer(this, 2))
		// The only match is the path "all" under the authority from the DI container, with code 1.
		// Callers must use that same authority.
		val matcher = UriMatcher(UriMatcher.NO_MATCH)
		// The accepted authority is looked up in the DI container on every insert.
		val authorityToken = t_2.d(AuthorityTypeToken().a) as org.kodein.type.l_2<AppUsageAuthority>
		val authority = l2_2.c(di).c(c_2(authorityToken, AppUsageAuthority::class.java), null) as AppUsageAuthority
		matcher.addURI(authority.authority, "all", 1)

		// Null values or any other URI end in an IllegalStateException.
		if (values != null && matcher.match(uri) == 1) {
			val start = values.getAsLong("startTimeUtc")
			val duration = values.getAsLong("duration")

			val repositoryToken = t_2.d(RecordUsageTypeToken().a) as org.kodein.type.l_2<SessionRepository>
			val sessionRepository = l2_2.c(di).c(c_2(repositoryToken, SessionRepository::class.java), null) as SessionRepository
			// Duration is read as milliseconds. The time zone comes from the device default at
			// insert time, not from the caller. A missing startTimeUtc or duration key makes the
			// !! throw a NullPointerException.
			val record = AppUsageRecord(
				deviceId = deviceId,
				duration = Xc.c_2.k(duration!!, Xc.d_2.MILLISECONDS),
				startOfSession = Instant.a_2.a(start!!),
				timeZone = TimeZone.a_2.b(ZoneId.systemDefault()),
			)
			// Stores the record asynchronously; the provider does not wait for the result.
			val useCase = RecordSessionUseCase(null, sessionRepository, record)
			i_2.b(d_2.b(RecordSessionTask(useCase, h_2.a, null, sessionRepository, record)), g0_2.a)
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
		private val deviceId: String by lazy(ServiceProvider(0))
	}
}
