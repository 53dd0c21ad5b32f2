/*
 * Turns an inflated contact-support view into a ContactSupportBinding by looking up its ten
 * required children one at a time, in a fixed order, each lookup nested inside the success of the
 * one before. The id currently being looked up is tracked, so a missing child ends the search and
 * is reported by its resource name. Once every child is found, the binding is assembled, and on
 * television devices accessibility is set on its containers. The button frame's button always gets
 * its label template before the binding is returned.
 */
package app.wheel

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.content2.findDescendantById
import app.databinding.ButtonFrameBinding
import app.flow3.DeviceClassifier
import app.model.Template
import app.databinding.ContactSupportBinding
import app.util.AccessibilityUtils
import presentation.widget.LinkImageView
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView

/**
 * Kind 4, the one the tree builds: target Context, argument View (the contact-support binding of
 * SubscriptionSyncWarningHub). The other kinds stand in BindingLambdaInternals. A mismatched type
 * throws ClassCastException.
 */
class BindingLambda(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    /**
     * For kind 4, this either returns the complete binding or throws, so callers never get null
     * back.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            4 -> {
                // The context is used only for the television check further down; it is not needed
                // for any lookup.
                val context = target as Context
                val view = p1 as View
                // missingId is set before each lookup, so when a lookup returns null the exception
                // names that first missing id; the lookups stop at the first null.
                var missingId = R.id.content
                // The button frame is the first lookup, which is why missingId starts at its id.
                val content: View? = view.findDescendantById(R.id.content)
                if (content != null) {
                    // The frame binding is built as soon as the frame is found, before the later
                    // lookups run. If a later child is missing, the throw below simply drops this
                    // binding.
                    val contentBinding = ButtonFrameBinding.bind(content)
                    missingId = R.id.contact_support_screen_image
                    // The nullable cast lets a missing view come back as null and stop the chain.
                    // A view of the wrong type under this id throws ClassCastException instead of
                    // the named NullPointerException.
                    val image: LinkImageView? =
                        view.findDescendantById(R.id.contact_support_screen_image) as LinkImageView?
                    if (image != null) {
                        missingId = R.id.contact_support_screen_layout
                        val layout: LinearLayout? =
                            view.findDescendantById(R.id.contact_support_screen_layout) as LinearLayout?
                        if (layout != null) {
                            // Worked example: if the image and the message layout are found but
                            // the message is not, missingId holds contact_support_screen_message
                            // when that lookup returns null. The title and every later child are
                            // then never searched.
                            missingId = R.id.contact_support_screen_message
                            val message: LinkTextView? =
                                view.findDescendantById(R.id.contact_support_screen_message) as LinkTextView?
                            if (message != null) {
                                missingId = R.id.contact_support_screen_title
                                val title: LinkTextView? =
                                    view.findDescendantById(R.id.contact_support_screen_title) as LinkTextView?
                                if (title != null) {
                                    missingId = R.id.contact_support_screen_support_label
                                    // The support label is a container; its primary and secondary
                                    // texts are the next two lookups.
                                    val supportLabel: LinearLayout? =
                                        view.findDescendantById(R.id.contact_support_screen_support_label) as LinearLayout?
                                    if (supportLabel != null) {
                                        missingId =
                                            R.id.contact_support_screen_support_label_text_primary
                                        val primaryText: LinkTextView? =
                                            view.findDescendantById(R.id.contact_support_screen_support_label_text_primary) as LinkTextView?
                                        if (primaryText != null) {
                                            missingId =
                                                R.id.contact_support_screen_support_label_text_secondary
                                            val secondaryText: LinkTextView? =
                                                view.findDescendantById(R.id.contact_support_screen_support_label_text_secondary) as LinkTextView?
                                            if (secondaryText != null) {
                                                missingId =
                                                    R.id.contact_support_screen_support_label_version
                                                // The version label is the last container; only its
                                                // text is searched after it.
                                                val versionLabel: LinearLayout? =
                                                    view.findDescendantById(R.id.contact_support_screen_support_label_version) as LinearLayout?
                                                if (versionLabel != null) {
                                                    missingId =
                                                        R.id.contact_support_screen_support_label_version_text
                                                    // This is the tenth and final lookup. If it
                                                    // succeeds, the binding gets the root view plus all
                                                    // ten children, eleven arguments in total.
                                                    val versionText: LinkTextView? =
                                                        view.findDescendantById(R.id.contact_support_screen_support_label_version_text) as LinkTextView?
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
                                                            // Each accessibility call takes one container. The
                                                            // four calls run in the order support label, version
                                                            // label, message layout, frame root.
                                                            AccessibilityUtils.setupAccessibility(
                                                                supportLabel
                                                            )
                                                            AccessibilityUtils.setupAccessibility(
                                                                versionLabel
                                                            )
                                                            AccessibilityUtils.setupAccessibility(
                                                                layout
                                                            )
                                                            // The frame root is set up last, so the containers
                                                            // inside the contact-support layout are handled
                                                            // before the button frame.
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
                // getResourceName returns the full package:type/entry form of the id. The message
                // therefore names exactly which layout child was missing, for example the title's
                // id when only the title lookup failed.
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
