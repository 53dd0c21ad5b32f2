/*
 * Runs one of several receiver-specific lookups each time it is invoked, chosen by caseIndex.
 * These read navigation arguments, pull values from DI, intents or styles, or parse a host out of
 * a URI. Nothing is cached, so every invoke repeats the work, and case 0 also changes its
 * receiver's state.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import app.onboarding.OnboardingFlowUseCase
import app.talmeno.SurfaceStyle
import app.talmeno.manageplaylists.ManagePlaylistsFragment
import app.types.findDi
import app.video.properties.ReleaseProperties
import app.webscreen.WebScreenApiBridge
import compat.IntentExtras
import data.cache.downloader.BookmarkDownloadService
import data.usermodel.content_provider.UserScoreContentProvider
import queryparams.QueryParams
import di.BindingContext
import eu.calmenix.mediabox.unity.activity.UnityActivity
import app.grid.flow.GridFragment
import onboarding.webpage.OnboardingWebPageFragment
import org.kodein.type.generic
import presentation.feature.navigation.NavigationFragment
import presentation.widget.layer.TextLayerView
import splash.SplashFragment
import stage.StageFragment
import unity2.UnityArgs

/**
 * The kinds of [ServiceLookupLambda] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * caseIndex selects the lookup; receiver must have the type that case casts to, else
 * ClassCastException, and any unlisted index treats it as TextLayerView.
 */
class ServiceLookupLambdaInternals(private val receiver: Any, private val caseIndex: Int) : () -> Any? {
	override fun invoke(): Any? {
		return when (caseIndex) {
			0 -> {
				(receiver as DeeplinkRoute).run {
					// Runs every pending producer and concatenates their lists, then empties
					// pendingLists, so a second invoke returns an empty list.
					pendingLists.flatMap { it() }.also {
						pendingLists = emptyList()
					}
				}
			}
			1 -> {
				receiver as BookmarkDownloadService
			}
			3 -> {
				with(receiver as ReleaseProperties) { release.items.map { it.id } }
			}
			4 -> {
				(receiver as BindingContext).di.direct.instance(generic<OnboardingFlowUseCase>(), null)
			}
			6 -> {
				val intent = (receiver as UnityActivity).intent
				val args = IntentExtras.getExtra(intent, "args", UnityArgs::class.java)
				// Throws IllegalArgumentException whose message lists the intent's extra keys, or
				// lists none if the intent has no extras.
				requireNotNull(args) {
					"Intent must contain 'args'! It does contain these keys: " + (intent.extras?.keySet() ?: emptySet()).joinToString()
				}
			}
			7 -> {
				with(receiver as QueryParams) {
					// A null host yields null and an empty host yields an empty string. Otherwise
					// the host is cut from the raw uri string.
					if (host == null) return@with null
					if (host.isEmpty()) return@with ""
					uri.substring(scheme.value.length + 3, uri.indexOfAny(charArrayOf(':', '@', '/', '?', '#'), scheme.value.length + 3, false).takeIf { it >= 0 } ?: uri.length)
				}
			}
			8 -> {
				with(receiver as Cd.w0_2) { b?.c() ?: Cd.x0_2.a }
			}
			9 -> {
				(receiver as GridFragment).navArgument
			}
			10 -> {
				NavigationFragment.provideValue(receiver as NavigationFragment)
			}
			11 -> {
				val b = receiver as OnboardingWebPageFragment
				WebScreenApiBridge.Factory(b.findDi(), b.webPageListener)
			}
			12 -> {
				// ColorStateList uses the first state set that matches. The trailing empty set
				// matches any state, so color.color applies when none of the first three sets
				// match.
				with(receiver as SurfaceStyle.Content) { ColorStateList(arrayOf(intArrayOf(-16842910), intArrayOf(16842913), intArrayOf(16842908), intArrayOf()), intArrayOf(color.colorDisabled, color.colorSelected, color.colorFocused, color.color)) }
			}
			13 -> {
				(receiver as ManagePlaylistsFragment).navArgument
			}
			14 -> {
				(receiver as SplashFragment).navArgument
			}
			15 -> {
				(receiver as StageFragment).navExtras
			}
			16 -> {
				receiver as Context
			}
			else -> {
				(receiver as TextLayerView).parent as View
			}
		}
	}
}
