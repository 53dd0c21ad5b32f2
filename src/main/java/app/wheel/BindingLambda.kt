/*
 * Picks one of five actions by the integer kind, casting the captured target and the single
 * argument to the types that branch needs. A mismatch between kind and those types throws
 * ClassCastException at the first cast. Kinds 0, 2, 3 bind data into views and return Unit. Kind 1
 * returns a class object or null, and every other kind returns a new LoginResultContinuation.
 */
package app.wheel

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.account.Status2
import app.garnelin.GarneLinItem
import app.background.Background
import app.background.StatefulVisualModel
import app.content2.ResourceUtils
import app.content2.SharedHelpers
import app.databinding.ButtonFrameBinding
import app.databinding.WheelBinding
import app.ecommerce.usecase.LoginResultContinuation
import app.ecommerce.usecase.LoginUseCase
import app.flow3.DeviceClassifier
import app.listitem.ItemBinding
import app.model.PaywallScene.NativePageV1
import app.model.Template
import app.talmeno.applyBackground
import app.talmeno.applyContentToText
import app.talmeno.createColorStateList
import app.screens.ContactSupportBinding
import app.util.AccessibilityUtils
import app.widget.ext.FontLinkReceiver
import presentation.widget.LinkImageView
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView
import presentation.widget.visual.VisualWidget
import visual.view.VisualView

/**
 * The kinds of [BindingLambda] that nothing in the tree builds (only 4, the contact-support binding of
 * SubscriptionSyncWarningHub, is), moved aside unchanged. This file stays out of the build.
 */
class BindingLambdaInternals(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val binding = target as WheelBinding
                val visualModel = p1 as Background
                // Replaces the widget's whole model list with exactly one entry: the background
                // wrapped with null as its second argument.
                binding.visualWidget.setVisualModelList(SharedHelpers.singletonListOf(StatefulVisualModel(visualModel, null)))
                return Unit
            }

            1 -> {
                val group = target as VisualWidget
                val intValue = p1 as Int
                val childAt = group.getChildAt(intValue)
                val visual = (childAt as VisualView).visual
                var modelClass: Any? = null
                if (visual != null) {
                    val model = visual.visualModel
                    if (model != null) {
                        // The result is null when the child has no visual or the visual has no
                        // model; otherwise it is the model's runtime class.
                        modelClass = model.javaClass
                    }
                }
                return modelClass
            }

            2 -> {
                val holder = target as ItemBinding
                val model = p1 as GarneLinItem.FileItem
                // The keyed tag holds the file item. It does not touch the untagged tag, which
                // caches the style below.
                holder.root.setTag(R.id.item_file, model)
                val titleView = holder.titleView
                titleView.text = model.path
                titleView.isEnabled = !model.hidden
                val root = holder.root
                // The untagged root tag caches the last applied Style. On a first bind it is null,
                // so colours are applied. On a rebind with an equal style, background, icon tint
                // and text colours are skipped.
                val tag = root.tag as GarneLinItem.Style?
                val style = model.style
                if (tag != style) {
                    root.tag = style
                    applyBackground(style.primary, root)
                    val primary = style.primary
                    val content = primary.content
                    val iconView = holder.iconView
                    iconView.imageTintList = createColorStateList(content.color)
                    applyContentToText(primary.content, titleView, false)
                }
                return Unit
            }

            3 -> {
                val page = target as NativePageV1
                val view = p1 as View
                // Views that do not implement FontLinkReceiver are left unchanged.
                val receiver = view as? FontLinkReceiver
                if (receiver != null) {
                    receiver.setFontLink(page.fontLink)
                }
                return Unit
            }

            else -> {
                val useCase = target as LoginUseCase
                val status = p1 as Status2
                // The status is resolved through the use case's local repository. The continuation
                // carries that resolver, null and the original status.
                val resolver = useCase.statusLocalRepository.resolveStatus(status)
                return LoginResultContinuation(resolver, null, status)
            }
        }
    }
}
