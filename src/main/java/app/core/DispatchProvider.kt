/*
 * Turns a payload and a kind into a value on demand: invoke casts payload to the type the chosen
 * branch needs and returns what that branch computes. Many branches read navigation arguments or
 * extras from a fragment. Others build flows or a player from dependency-injected objects, read a
 * parcelable extra from an activity's intent, slice part of a URI string, or map album items to
 * their backgrounds. Kind 0 empties the provider list it reads, so a second invoke of that kind
 * returns an empty list.
 */
package app.core

import app.access.AccessManager
import app.album.page.AlbumBackgroundPage
import albums.AlbumItem
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.di3.AccessibleCategoriesFlow
import categories.CategoriesModule
import data.cache.downloader.BookmarkDownloadService
import queryparams.N_2
import downloads.DownloadServiceHelper
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.unity.activity.UnityActivity
import grid.GridScreenFragment
import data.variable.impl.AppLaunchCountFlow
import launch.AppLaunchCountSource
import linking.LinkHandler
import link.Link
import onboarding.webpage.OnboardingWebPageFragment
import org.kodein.type.generic
import app.talmeno.TalmeNoFragment
import paywall2.PaywallFragment
import paywall.web.PaywallWebPageFragment
import playback.PlaybackFragment
import player.PlayerFragment
import playerargs.PlayerArgs
import app.talmeno.editplaylists.EditPlaylistsFragment
import presentation.feature.player.module.video.PlayerVideoModuleView
import presentation.widget.ProgressSeekExoView
import screen.ScreenFragment
import presentation.feature.settings2.SettingsFragment
import unity2.UnityDecor
import app.core.h_2
import coil3.ImageLoader
import webscreen.WebScreenApi
import app.wheel.WheelFragment

/**
 * Payload is nullable, but every branch casts it to a non-null type, so a null payload throws in
 * every branch.
 */
class DispatchProvider(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val token = payload as h_2
                val providers = token.e
                val results = ArrayList<Any?>()
                // Each provider must return a List. Its items are appended in provider order, so
                // providers yielding [a] and [b, c] give [a, b, c].
                for (p in providers) {
                    results.addAll((p as () -> Any?)() as List<*>)
                }
                // The lazy providers are consumed only once.
                token.e = emptyList()
                return results
            }
            1 -> {
                val token = payload as Pair<*, *>
                // Returns a one-element list holding the pair itself, not its two components.
                return listOf(token)
            }
            2 -> {
                val service = payload as BookmarkDownloadService
                return DownloadServiceHelper(service)
            }
            3 -> return (payload as ImageLoader).d()
            4 -> {
                val source = payload as AppLaunchCountSource
                // The factory is called twice: its result is itself a function, and that
                // function's result must be a Flow.
                val flow = source.flowFactory.invoke().invoke() as kotlinx.coroutines.flow.Flow<*>
                return AppLaunchCountFlow(flow)
            }
            5 -> {
                val variable = payload as CategoriesModule.CategoriesVariable
                val direct = variable.owner.scope().e()
                // Each run of this kind looks up the AccessManager bound under the
                // "access_manager" tag in the owner's scope.
                val accessManager = direct.c(generic<AccessManager>(), "access_manager") as AccessManager
                return AccessibleCategoriesFlow(accessManager.accessStates())
            }
            6 -> {
                val fragment = payload as ScreenFragment
                return fragment.getNavArgument()
            }
            7 -> {
                val activity = payload as UnityActivity
                val intent = activity.intent
                // IntentCompat reads the parcelable "decor" extra across API levels. When the
                // extra is absent, the exception lists the keys that are present, or none if the
                // intent has no extras.
                val ext = androidx.core.content.IntentCompat.getParcelableExtra(intent, "decor", UnityDecor::class.java)
                if (ext != null) return ext as UnityDecor
                val keys = intent.extras?.keySet() ?: emptySet()
                throw IllegalArgumentException("Intent must contain 'decor'! It does contain these keys: ${keys.joinToString()}")
            }
            8 -> {
                val uri = payload as N_2
                val userInfo = uri.e
                // A null value yields null and an empty one yields the empty string, so only a
                // non-empty value reaches the slicing below.
                if (userInfo == null) return null
                if (userInfo.isEmpty()) return ""
                // Skips the scheme name and "://".
                val passwordStart = uri.k.a.length + 3
                val url = uri.g
                return url.substring(url.indexOf(':', passwordStart) + 1, url.indexOf('@'))
            }
            9 -> {
                val list = payload as kotlinx.serialization.descriptors.SerialDescriptor
                // Passes a fresh empty list when list.b is non-null and null otherwise.
                return Cd.v0_2.b(if (list.b != null) ArrayList<Any?>(0) else null)
            }
            10 -> {
                val page = payload as AlbumBackgroundPage
                val items = page.items as Iterable<AlbumItem>
                // Presizes to the exact count for collections and to 10 for other iterables. The
                // result keeps item order.
                val results2 = ArrayList<Any?>(if (items is Collection<*>) items.size else 10)
                for (e in items) {
                    results2.add(e.background())
                }
                return results2
            }
            11 -> return (payload as GridScreenFragment).getNavExtras()
            12 -> {
                val fragment = payload as PlaybackFragment
                // The player comes from the factory binding from PlayerArgs to ExoPlayer, with
                // these args as the factory argument.
                val args = PlayerArgs(null, false)
                val direct = Fe.l2_2.c(fragment.di)
                val player = direct.b(
                    generic<PlayerArgs>(),
                    generic<ExoPlayer>(),
                    null,
                    args,
                ) as ExoPlayer
                player.s(0)
                return player
            }
            13 -> return listOf((payload as OnboardingWebPageFragment).webApiBridge.value as WebScreenApi.WebScreenApiBridge)
            14 -> {
                val fragment = payload as TalmeNoFragment
                return fragment.getNavArgument()
            }
            15 -> {
                val fragment = payload as EditPlaylistsFragment
                return fragment.getNavExtras()
            }
            16 -> {
                val fragment = payload as PlayerFragment
                return fragment.getNavArgument()
            }
            // findViewById returns null when the player layout has no view with this id.
            17 -> return (payload as PlayerVideoModuleView).binding.playerLayout.findViewById<ProgressSeekExoView>(R.id.player_view)
            18 -> {
                val settings = payload as SettingsFragment
                return settings.getNavArgument()
            }
            // The provider is invoked on every call, so the link reflects its current value.
            19 -> return (payload as LinkHandler).linkProvider.invoke() as Link
            20 -> {
                val wheel = payload as WheelFragment
                return wheel.getNavArgument()
            }
            21 -> {
                val context = payload as Context
                // Kinds 21 and 22 return the payload itself after the cast, so a payload of the
                // wrong type still throws.
                return context
            }
            22 -> {
                val obj = payload as PaywallFragment
                return obj
            }
            else -> {
                // Any kind other than 0 to 22 lands here and expects a PaywallWebPageFragment.
                val fragment = payload as PaywallWebPageFragment
                return fragment.getNavArgument()
            }
        }
    }
}
