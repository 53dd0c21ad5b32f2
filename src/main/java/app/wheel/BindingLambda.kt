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
 * Each kind fixes the types of target and argument: 0 WheelBinding/Background, 1 VisualWidget/Int,
 * 2 ItemBinding/FileItem, 3 NativePageV1/View, 4 Context/View; any other kind is the
 * LoginUseCase/Status2 branch. A mismatched type throws ClassCastException.
 */
class BindingLambda(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val binding = target as WheelBinding
                val visualModel = p1 as Background
                // Replaces the widget's whole model list with this single background, paired with
                // a null second value.
                binding.visualWidget.setVisualModelList(SharedHelpers.singletonListOf(StatefulVisualModel(visualModel, null)))
                return Unit
            }

            1 -> {
                val group = target as VisualWidget
                val intValue = p1 as Int
                // An index out of range makes getChildAt return null, and the cast then throws;
                // every child must be a VisualView.
                val childAt = group.getChildAt(intValue)
                val visual = (childAt as VisualView).visual
                var modelClass: Any? = null
                if (visual != null) {
                    val model = visual.visualModel
                    if (model != null) {
                        modelClass = model.javaClass
                    }
                }
                // Null when the child has no visual or its visual has no model.
                return modelClass
            }

            2 -> {
                val holder = target as ItemBinding
                val model = p1 as GarneLinItem.FileItem
                // The file item is stored under the item_file key, separate from the plain tag,
                // which caches the applied style.
                holder.root.setTag(R.id.item_file, model)
                val titleView = holder.titleView
                titleView.text = model.path
                // Hidden items stay listed but their title is disabled.
                titleView.isEnabled = !model.hidden
                val root = holder.root
                val tag = root.tag as GarneLinItem.Style?
                val style = model.style
                // The plain tag holds the last applied style, so the background, icon tint and
                // text styling are redone only when the style differs by equals; rebinding with an
                // equal style skips them.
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
                // Views that do not implement FontLinkReceiver are left untouched.
                val receiver = view as? FontLinkReceiver
                if (receiver != null) {
                    receiver.setFontLink(page.fontLink)
                }
                return Unit
            }

            4 -> {
                val context = target as Context
                val view = p1 as View
                // missingId is set before each lookup, so when a lookup returns null the exception
                // names that first missing id; the lookups stop at the first null.
                var missingId = R.id.content
                val content: View? = ResourceUtils.findDescendantById(view, R.id.content)
                if (content != null) {
                    val contentBinding = ButtonFrameBinding.bind(content)
                    missingId = R.id.contact_support_screen_image
                    val image: LinkImageView? =
                        ResourceUtils.findDescendantById(view, R.id.contact_support_screen_image) as LinkImageView?
                    if (image != null) {
                        missingId = R.id.contact_support_screen_layout
                        val layout: LinearLayout? =
                            ResourceUtils.findDescendantById(view, R.id.contact_support_screen_layout) as LinearLayout?
                        if (layout != null) {
                            missingId = R.id.contact_support_screen_message
                            val message: LinkTextView? =
                                ResourceUtils.findDescendantById(view, R.id.contact_support_screen_message) as LinkTextView?
                            if (message != null) {
                                missingId = R.id.contact_support_screen_title
                                val title: LinkTextView? =
                                    ResourceUtils.findDescendantById(view, R.id.contact_support_screen_title) as LinkTextView?
                                if (title != null) {
                                    missingId = R.id.contact_support_screen_support_label
                                    val supportLabel: LinearLayout? =
                                        ResourceUtils.findDescendantById(view, R.id.contact_support_screen_support_label) as LinearLayout?
                                    if (supportLabel != null) {
                                        missingId =
                                            R.id.contact_support_screen_support_label_text_primary
                                        val primaryText: LinkTextView? =
                                            ResourceUtils.findDescendantById(view, R.id.contact_support_screen_support_label_text_primary) as LinkTextView?
                                        if (primaryText != null) {
                                            missingId =
                                                R.id.contact_support_screen_support_label_text_secondary
                                            val secondaryText: LinkTextView? =
                                                ResourceUtils.findDescendantById(view, R.id.contact_support_screen_support_label_text_secondary) as LinkTextView?
                                            if (secondaryText != null) {
                                                missingId =
                                                    R.id.contact_support_screen_support_label_version
                                                val versionLabel: LinearLayout? =
                                                    ResourceUtils.findDescendantById(view, R.id.contact_support_screen_support_label_version) as LinearLayout?
                                                if (versionLabel != null) {
                                                    missingId =
                                                        R.id.contact_support_screen_support_label_version_text
                                                    val versionText: LinkTextView? =
                                                        ResourceUtils.findDescendantById(view, R.id.contact_support_screen_support_label_version_text) as LinkTextView?
                                                    if (versionText != null) {
                                                        // The view itself must be a LinearLayout; any other
                                                        // root type throws ClassCastException here, after
                                                        // all children were found.
                                                        val binding = ContactSupportBinding(
                                                            view as LinearLayout,
                                                            contentBinding, image, layout, message, title, supportLabel,
                                                            primaryText, secondaryText, versionLabel, versionText
                                                        )
                                                        // Accessibility setup runs only on television
                                                        // devices, on the support label, the version label,
                                                        // the message layout and the button frame root.
                                                        if (DeviceClassifier.isTelevision(context)) {
                                                            AccessibilityUtils.setupAccessibility(
                                                                supportLabel
                                                            )
                                                            AccessibilityUtils.setupAccessibility(
                                                                versionLabel
                                                            )
                                                            AccessibilityUtils.setupAccessibility(
                                                                layout
                                                            )
                                                            val root = contentBinding.root
                                                            AccessibilityUtils.setupAccessibility(root)
                                                        }
                                                        (contentBinding.button as LinkTextButtonView).setTemplate(
                                                            Template("Contact Support")
                                                        )
                                                        // Every required view was found, so the complete
                                                        // binding is returned and the throw below is not
                                                        // reached.
                                                        return binding
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; the id's resource name makes the
                // message readable.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else -> {
                val useCase = target as LoginUseCase
                val status = p1 as Status2
                // The status is resolved first and also passed on unchanged with the resolver.
                val resolver = useCase.statusLocalRepository.resolveStatus(status)
                return LoginResultContinuation(resolver, null, status)
            }
        }
    }
}
