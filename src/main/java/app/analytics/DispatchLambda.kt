/*
 * Holds a target, an extra value and a kind, and on each call casts all three, plus the argument,
 * to the types that kind expects, then acts on them. Kinds 0 and 1 send analytics through sendIo,
 * and kind 2 turns a parameter map into a flow or an IO failure. Kinds 3 and 6 push a JavaScript
 * callback through a bridge, and kinds 4 and the fallback rewrite ConstraintLayout params from
 * padding. Kind 5 renders a message into a text view, and kind 7 publishes computed layout params
 * into LiveData. If any cast does not match the kind, a ClassCastException is thrown, and nothing
 * is stored between calls beyond the constructor values.
 */
package app.analytics

import android.os.Build
import android.text.Html
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import analytics.model.AnalyticsData
import analytics.model.TordaRixLoadedEvent
import app.album.AlbumFragment
import app.content2.FlowUtils
import app.di2.ResponsiveLayoutCalculator
import app.imagelayout.ImageLayoutApplier
import app.imagelayout.ImageLayoutConfig
import app.io.failIO
import app.model.FakeWebScreen
import model.Orientation
import app.model.Padding
import app.settings.CustomAppFeedDeeplinkEffect
import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import app.template.TemplateEngine
import arrow.core.Either
import domain.analytics.session.SessionAnalytics
import domain.usecase.analytics.SendContentPackLoaded
import domain.usecase.analytics.SendSessionAnalytics
import domain.usecase.analytics.sendIo
import presentation.feature.fakeweb.FakeWebFragment
import presentation.feature.fakeweb.UrlLinkMovementMethod
import presentation.feature.player.container.PlayerContainerView
import purchasestatus.PurchaseStatusBridge
import purchasestatus.PurchaseStatusState
import queryparams.PurchaseStatusCallback
import splash.SplashFragment
import web.purchase.JsCallbackInvoker
import web.purchase.EvmeZaIapPlugin

/** Callback shared by several screens and use cases; [kind] selects the branch that runs. */
class DispatchLambda(
  private val kind: Int,
  private val target: Any?,
  private val extra: Any?,
) : (Any?) -> Any? {
  /**
   * The result is whatever the chosen branch yields: kinds 0 and 1 return their sendIo result,
   * kind 2 returns a flow or failIO result, and kinds 3, 5, 6, 7 and the fallback return Unit
   * explicitly.
   */
  override fun invoke(processedData: Any?): Any? = when (kind) {
    0 -> {
      val target = target as SendContentPackLoaded
      val pack = extra as TordaRixLoadedEvent
      val data = processedData as AnalyticsData
      // The loaded pack supplies the revenue fields: its size is passed as the index and its
      // download time in seconds as the time.
      target.trackers.sendIo(target.data) {
        sendRevenue(
          data = data,
          name = pack.fileName,
          type = pack.mediaType,
          index = pack.size,
          time = pack.downloadTimeSeconds,
        )
      }
    }

    1 -> {
      val target = target as SendSessionAnalytics
      val data = extra as SessionAnalytics.Snapshot
      val analyticsData = processedData as AnalyticsData
      // The session snapshot comes from the constructor, while the analytics data arrives as the
      // call argument.
      target.repositories.sendIo(target.optOutFlowUseCase) { sendSession(analyticsData, data) }
    }

    2 -> {
      val target = target as SetCustomAppFeedLinkFromUrlUseCase
      val templateEngine = extra as TemplateEngine
      val map = processedData as Map<String, String?>
      val appId = map["appId"]
      val template = map["appFeedUrlTemplate"]
      // A missing key and a key mapped to null fail the same way, so a map with "appId" but no
      // "appFeedUrlTemplate" reaches failIO with a message-less IllegalArgumentException.
      if (appId == null || template == null) {
        failIO(IllegalArgumentException())
      } else {
        FlowUtils.toFlow(
          CustomAppFeedDeeplinkEffect(null, templateEngine, template, appId),
          target
        )
      }
    }

    3 -> {
      val target = target as EvmeZaIapPlugin
      val callback = extra as String
      val action = processedData as Either<PurchaseErrorResponse.PurchaseErrorType, String>
      // The gateway is read here, outside the lambda handed to evaluateIfEnabled.
      val gateway = target.evmeZaIapApi.gateway()
      target.bridge.evaluateIfEnabled {
        JsCallbackInvoker(
          action = action,
          origin = gateway,
          callback = callback
        )
      }
      // Unit is returned so the caller never sees the bridge's own return value.
      Unit
    }

    4 -> {
      val target = target as AlbumFragment
      val extra = extra as AlbumBinding
      val padding = processedData as Padding
      val ctx = target.requireContext()
      // This config has no size, and the top inset is applied separately through applyInset.
      val config = (ImageLayoutConfig(
        _context = ctx,
        _orientation = Orientation.VERTICAL,
        _enabled = true
      ))
      config.applyInset(padding.top)
      extra.bookmarkBtnMarginVertical.apply {
        // The params are changed in place and then assigned back, because a View only picks up new
        // layout params through the setter.
        val params = (layoutParams as ConstraintLayout.LayoutParams)
        ImageLayoutApplier.applyLayout(config, params)
        layoutParams = params
      }
      extra.insetsView.setScreenInsets(padding)
    }

    5 -> {
      val target = target as FakeWebFragment
      val extra = extra as FakeWebBinding
      // A Left of any throwable becomes null, so the error is dropped and the fallback message
      // built below is shown instead.
      val url = (processedData as Either<Throwable, String>).getOrNull()
      val message = if (url == null) {
        val navArgument = target.navArgument
        // The fallback message needs the nav argument's url. A null argument gives an empty class
        // name in the exception text.
        if (navArgument !is FakeWebScreen) {
          throw ClassCastException(
            "${navArgument?.javaClass?.simpleName ?: ""} can not be casted to ${FakeWebScreen::class.java}!"
          )
        }
        "Failed to load the web page content: ${navArgument.url}"
      } else url
      // On API 24 and above the HtmlText helper is used, and on older devices the one-argument
      // Html.fromHtml is used.
      val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) HtmlText.fromHtml(message) else Html.fromHtml(message)
      extra.textView.apply {
        text = spanned
        // Link taps are routed back to the fragment through the facade.
        movementMethod = UrlLinkMovementMethod(UrlClickHandlerFacade(target))
      }
      Unit
    }

    6 -> {
      val target = target as PurchaseStatusBridge
      val callback = extra as String
      val state = processedData as PurchaseStatusState
      target.script.evaluateIfEnabled {
        PurchaseStatusCallback(
          state = state,
          callback = callback,
          origin = PurchaseStatusCallback.Origin.ReportPurchaseStatus,
        )
      }
      Unit
    }

    7 -> {
      val target = target as PlayerContainerView
      val outerLiveData = extra as MutableLiveData<in Any?>
      // Both flows must hold a value; if either is null the call returns Unit and the LiveData
      // keeps its old value.
      val size = target.sizeFlow.value ?: return Unit
      val frame = target.responsiveFrameFlow.value ?: return Unit
      val params = ResponsiveLayoutCalculator.calculateLayoutParams(
        frame,
        size
      ).params
      outerLiveData.value = params
      Unit
    }

    else -> {
      // Every kind outside 0 to 7, including negative ones, lands in this branch.
      val target = target as SplashFragment
      val extra = extra as SplashBinding
      val padding = processedData as Padding
      val ctx = target.requireContext()
      // One vertical config sized from the bottom padding is shared by both bottom buttons.
      val config = ImageLayoutConfig(
        _context = ctx,
        _orientation = Orientation.VERTICAL,
        _size = padding.bottom,
        _enabled = true
      )
      extra.emptyButtonBottom.apply {
        val params = (layoutParams as ConstraintLayout.LayoutParams)
        ImageLayoutApplier.applyLayout(config, params)
        layoutParams = params
      }
      extra.skipButtonBottom.apply {
        val params = (layoutParams as ConstraintLayout.LayoutParams)
        ImageLayoutApplier.applyLayout(config, params)
        layoutParams = params
      }
      // Each horizontal config takes its own side of the padding: start for the empty button, end
      // for the skip button.
      val ctx2 = target.requireContext()
      val config2 = ImageLayoutConfig(
        _context = ctx2,
        _orientation = Orientation.HORIZONTAL,
        _size = padding.start,
        _enabled = true
      )
      extra.emptyButtonStart.apply {
        val params = (layoutParams as ConstraintLayout.LayoutParams)
        ImageLayoutApplier.applyLayout(config2, params)
        layoutParams = params
      }
      val ctx3 = target.requireContext()
      val config3 = ImageLayoutConfig(
        _context = ctx3,
        _orientation = Orientation.HORIZONTAL,
        _size = padding.end,
        _enabled = true
      )
      extra.skipButtonEnd.apply {
        val params = (layoutParams as ConstraintLayout.LayoutParams)
        ImageLayoutApplier.applyLayout(config3, params)
        layoutParams = params
      }
      Unit
    }
  }
}
