/*
 * Adapts many unrelated one-argument callbacks to one Function1 type. Each instance pairs a
 * receiver with a case number, and invoke casts both the receiver and the argument to the types
 * that case expects before running it. Because the casts happen at call time, a receiver or
 * argument that does not match its index throws ClassCastException when invoked, not when
 * constructed. Cases return an IO value, a computed result (string, pair, boolean, throwable) or
 * Unit after changing views or state. Any index outside 0 to 28 falls to the last branch.
 */
package data.usermodel.repository

import app.album.AlbumFragment
import app.analytics.AnalyticsStartFunction
import app.model.Anchor
import android.graphics.Rect
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.rentavia.ClearBookmarksAndCache
import app.webview.JsBridgeController
import domain.usecase.media.ContentConfigSelector
import databinding.DecorHolder
import databinding.PlayerBinding
import queryparams.urlEscapeChar
import effect.player.EffectPlayerFragment
import effect.player.EffectPlayerFragment2
import errors.ContentConfigException
import events.ScreenEvent
import extensions.collectWhenStarted
import io.failIO
import io.pureIO
import java.lang.reflect.Constructor
import jsonformat.DecodeErrorHandler
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import licenses.PackageInfoBinding
import app.license.License
import link.Link
import logging.Logger
import model.Size
import navigation.Navigation
import onboarding2.PeldeTixSimpleFragment
import onboarding.webpage.OnboardingWebPageFragment
import org.json.JSONObject
import app.talmeno.TalmeNoFragment
import app.webview2.TalmeNoWebFragment
import player.PlayerFragment
import player.PlayerItemController
import presentation.feature.navigation.NavigationFragment
import presentation.widget.video.PlayerAction
import processing.ProcessedData
import screen.AnonymousLogoProgressBarDecor
import player.screen.PlayerScreen
import app.search.RecentQueryGroupsStore
import theme.Theme
import timestamps.TimestampGate
import unity.player.PlayerUnityFragment
import web.WebPage.WebState

// One single-argument callback per index, each bound to its own receiver.
internal class DispatchFunction(private val originCall: Any?, private val index: Int) : Function1<Any?, Any?>
{
  /**
   * The index alone picks the branch, and no state is kept on this object between calls, so one
   * instance can be invoked repeatedly.
   */
  override fun invoke(p1: Any?): Any? =
    when (index)
    {
      0 ->
      {
        // A blank or whitespace-only string gives null without any decode attempt. Otherwise the
        // string, the receiver's function and the IapRootEntity class go to the call below, and
        // its orNull() result is returned.
        val json = (p1 as String).takeUnless { it.isBlank() }
        json?.let {
          com.google.android.gms.internal.cast.P_2.n(
            it,
            (originCall as LirrorGenericLambda).functionFromLirror,
            IapRootEntity::class,
            DecodeErrorHandler(0)
          ).orNull()
        }
      }
      1 -> (originCall as AnalyticsStartFunction).sendIo(p1 as ProcessedData)
      // The Unit argument is only cast. The case returns whatever clearing the cache repository
      // returns.
      2 -> (originCall as ClearBookmarksAndCache).apply { p1 as Unit }.cacheRepository.clear()
      3 ->
      {
        // A null link becomes a failed IO carrying ContentConfigException, so loadConfig is never
        // reached with null.
        val link = p1 as Link?
        if (link == null) failIO(ContentConfigException("Custom app feed link is `null`."))
        else (originCall as ContentConfigSelector).assetsContentConfigRepository.loadConfig(link, false)
      }
      4 ->
      {
        val gate = originCall as TimestampGate
        // Zero or any positive value, for example 5, gives an immediate true. Only a negative
        // value such as -1 makes the gate save the current wall-clock time in milliseconds.
        if ((p1 as Long) >= 0L) pureIO(true)
        else gate.repository.save(System.currentTimeMillis())
      }
      5 ->
      {
        val license = p1 as License
        // Only the first contributor is used. An empty list gives null, which the lines below
        // store as the tag and show as empty text.
        val contributor = license.contributorsRef.firstOrNull()
        (originCall as PackageInfoBinding).apply {
          // Stores the contributor object on the view under a fixed key, alongside the text set
          // below.
          packageContributors.setTag(2131428443, contributor)
          packageTitle.text = license.project
          packageDescription.text = license.description
          // A null description hides its view. An empty developers list hides that view too, since
          // joinToString would give an empty string.
          packageDescription.isVisible = license.description != null
          packageDevelopers.text = license.developers.joinToString()
          packageDevelopers.isVisible = license.developers.isNotEmpty()
          packageContributors.text = contributor?.accountName
        }
        Unit
      }
      6 ->
      {
        p1 as Boolean
        (originCall as JsBridgeController).apply {
          // The field is the inverse of the argument, so true gives false. It is assigned before
          // the bridge call, so the bridge receives the new value.
          loaded = !p1
          callBridgeFunction("_setWindowed", loaded)
        }
        Unit
      }
      7 ->
      {
        val t0 = originCall as RecentQueryGroupsStore
        // Each backslash is doubled, so a\b becomes a\\b.
        t0.run {
          (p1 as String).replace("\\", "\\\\") }
      }
      8 ->
      {
        val action = p1 as PlayerAction<*>
        (originCall as PlayerUnityFragment).apply {
          (action.media as? PlayerItemController)?.currentRelease()?.let { current ->
            val release = current.release
            // Runs only when the media is a PlayerItemController that has a current release; other
            // actions leave everything unchanged and still return Unit. The release is stored as
            // playerState first, then the view model selects it.
            playerState = release
            viewModel.selectRelease(current)
            androidx.lifecycle.l0_2.l(this)?.onReleaseStarted(release, true)
          }
        }
        Unit
      }
      9 ->
      {
        val client = originCall as Ma.c_2
        // A null throwable is ignored. Only a non-null one triggers the call with client.a.
        if ((p1 as Throwable?) != null) fd.E_2.b(client.a, null)
        Unit
      }
      10 ->
      {
        (originCall as fd.n0_2).apply { m(null) }
        Unit
      }
      11 ->
      {
        val t0 = originCall as StringBuilder
        t0.apply {
          // Appends the urlEscapeChar result for one byte per call. The builder is shared by every
          // call, so invoking this once per byte accumulates the full escaped text.
          append((p1 as Byte).urlEscapeChar()) }
        Unit
      }
      12 ->
      {
        val exception = p1 as Throwable
        (originCall as Constructor<*>).newInstance(exception.message)
          .apply {
            (this as Throwable).initCause(exception)
          }
      }
      13 ->
      {
        val index_ = (p1 as Int)
        val t0 = originCall as kotlinx.serialization.descriptors.f_2
        t0.run {
          // Joins the entries at the same index of two parallel members with ": ". An index
          // outside their range throws.
          f[index_] + ": " + g[index_].h() }
      }
      14 ->
      {
        val index_ = (p1 as Int)
        val t0 = originCall as PluginGeneratedSerialDescriptor
        t0.run {
          // Same format as the case above, with getElementDescriptor supplying the right-hand
          // side.
          e[index_] + ": " + getElementDescriptor(index_).h() }
      }
      15 ->
      {
        val serializer = originCall as TripleSerializer<*, *, *>
        (p1 as ClassSerialDescriptorBuilder).apply {
          // The order of these calls sets each element's index: first is 0, second is 1, third is
          // 2.
          element("first", serializer.a.descriptor)
          element("second", serializer.b.descriptor)
          element("third", serializer.c.descriptor)
        }
        Unit
      }
      16 ->
      {
        val anchor = p1 as Anchor
        (originCall as AlbumFragment).apply {
          collectWhenStarted(viewModel.openAnchor(anchor))
        }
        Unit
      }
      17 ->
      {
        val initiallyFocusedItemBounds = p1 as Rect
        val ascendantBounds = originCall as Rect
        // True when the centre of the focused item lies inside the receiver rect. Rect.contains
        // includes the left and top edges but excludes right and bottom, so rect (0,0,100,100)
        // with centre (100,50) gives false.
        ascendantBounds.contains(initiallyFocusedItemBounds.centerX(), initiallyFocusedItemBounds.centerY())
      }
      18 ->
      {
        val link = p1 as Link
        (originCall as EffectPlayerFragment).effectsPlayerClients(link)?.let { client ->
          val lastMedia = client.currentAction.value?.entity1 as EffectPlayerFragment.LinkHolder?
          Logger.tag("EffectPlayerFragment")
          Logger.d(
            "Picked a media player client for an effect ${link.describe()}: " +
              "last_media=${lastMedia?.link?.describe()}"
          )
          client.pendingAction.value = PlayerAction.Start(EffectPlayerFragment.LinkHolder(link))
        }
        Unit
      }
      19 ->
      {
        val volume = p1 as Float
        (originCall as EffectPlayerFragment2).playerHolder.apply {
          // The volume is stored on the holder even when player is null. A live player, if there
          // is one, is updated at once.
          this.volume = volume
          player?.setVolume(volume)
        }
        Unit
      }
      20 -> (originCall as NavigationFragment).handleResult(p1 as Navigation.Result)
      21 ->
      {
        val decor = p1 as Theme.Decor
        (originCall as DecorHolder).apply {
          // A theme without a logo passes null, which clears the progress-bar decor.
          logoBar.setProgressBarDecor(decor.logo?.let { logo ->
            AnonymousLogoProgressBarDecor(logo, null, Size.Scaled(2.2f), secondaryOffsetX = 1.35f)
          })
        }
        Unit
      }
      22 -> (originCall as PeldeTixSimpleFragment).handleResult(p1 as Navigation.Result)
      23 ->
      {
        val webState = p1 as WebState
        (originCall as OnboardingWebPageFragment).apply { presenter.render(webState) }
        Unit
      }
      24 ->
      {
        (originCall as TalmeNoFragment).apply {
          // The flag is inverted before it is passed on.
          navigationHelper(!(p1 as Boolean))
        }
        Unit
      }
      25 ->
      {
        val callback = originCall as () -> Any?
        if (p1 is ScreenEvent.Action) callback()
        true
      }
      26 ->
      {
        (originCall as TalmeNoWebFragment).getViewBindingOrNull()?.apply {
          // Shows the web view and hides the loading and no-internet views. Does nothing when the
          // binding is null.
          commonWebLoading.isInvisible = true
          commonWebNoInternet.isVisible = false
          web.isVisible = true
        }
        Unit
      }
      27 ->
      {
        val name = p1 as String
        // getString throws JSONException when the key is missing.
        name to (originCall as JSONObject).getString(name)
      }
      28 ->
      {
        (originCall as PlayerFragment).apply { fullscreenSender(p1 as Boolean) }
        Unit
      }
      else ->
      {
        // Reached for every index not matched above.
        val playerScreen = p1 as PlayerScreen
        (originCall as PlayerBinding).apply {
          frameView.setFrame(playerScreen.frame)
        }
        Unit
      }
    }
}
