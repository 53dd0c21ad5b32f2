/*
 * Takes score requests through ContentProvider.insert and passes them to the injected MetricsStore
 * on an I/O dispatcher. insert first finds the DI container and builds a matcher for the authority
 * named by UserScoreAuthorityProvider. It rejects any path other than "all" under that authority.
 * It then writes or reads the metric for the given id, depending on the score. The other provider
 * operations do nothing and return null or 0.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package data.usermodel.content_provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import dispatch.IoDispatcher
import org.kodein.di.direct
import app.util.AppUtils
import android.content.Context
import app.io.asEffect
import guard.StateGuard
import app.content2.ScopedLauncher
import app.core.ServiceLookupLambda
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import domain.repository.MetricsStore
import app.userscore.UserScoreAuthorityProvider

class UserScoreContentProvider: ContentProvider() {

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // When StateGuard reports the current state as lost, check throws IllegalStateException
        // with this message and nothing else runs.
        check(!StateGuard.isLost(StateGuard.current())) { "You should have saved me!" }
        val di = AppUtils.findDi(false) { ServiceLookupLambda(this, 2)() as Context }
        val MATCH_ALL = 1
        // The matcher is rebuilt on every insert because the authority comes from DI; only the
        // path "all" under that authority maps to MATCH_ALL.
        val matcher = UriMatcher(UriMatcher.NO_MATCH).also {
            val direct = di.direct
            val authorityToken = typeToken(ContentRepositoryTypeToken().superType) as JVMTypeToken<UserScoreAuthorityProvider>
            val userScoreName = direct.Instance(
                GenericJVMTypeTokenDelegate(authorityToken, UserScoreAuthorityProvider::class.java), null).userScoreName
            it.addURI(userScoreName, "all", MATCH_ALL)
        }

        // Null values or any other URI throw IllegalStateException before any store is looked up.
        if (values == null || matcher.match(uri) != MATCH_ALL) {
            throw IllegalStateException()
        }
        val endpointId = values.getAsString("id")
        // A negative score becomes null. For example, score 4.5 calls setMetric(id, 4.5), while
        // score -1.0 calls getMetric(id) instead.
        val endpointScore = values.getAsDouble("score").takeIf{ it >= 0.0 }
        val writerToken = typeToken(ScoreWriterTypeToken().superType) as JVMTypeToken<MetricsStore>
        val writer = di.direct.Instance(GenericJVMTypeTokenDelegate(writerToken, MetricsStore::class.java), null)
        // A missing id throws NullPointerException here, through the !! operator, before any
        // effect is launched.
        val effect = endpointScore?.let { writer.setMetric(endpointId!!, it) }?: writer.getMetric(endpointId!!)
        // The effect is launched without waiting, so insert returns null before the write or read
        // has finished.
        ScopedLauncher.launchProduction(effect.asEffect(), IoDispatcher)
        return null
    }

    /**
     * query, update, delete and getType do no work; insert is the only operation that does
     * anything.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun onCreate(): Boolean = true
}
