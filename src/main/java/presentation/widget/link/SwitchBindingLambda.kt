/*
 * Routes a value to one of four bindings by switchingField: title text, template change, header
 * row, or Plan reference.
 */
package presentation.widget.link

import app.garnelin.GarneLinItem
import app.talmeno.applyBackground
import app.talmeno.applyContentToText
import app.pool.ItemViewHolder
import app.widget.ext.TemplateExtensionImpl
import callbacks.ViewCallback
import kotlin.jvm.internal.Ref
import plans.Plan
import presentation.widget.LinkTitleTextView

// Shared single-argument callback; switchingField selects what the target is and how the value is applied.
class SwitchBindingLambda(
  private val target: Any?,
  private val switchingField: Int,
) : (Any?) -> Any? {

  override fun invoke(value: Any?): Any? {
    when (switchingField) {
      0 -> {
        val view = target as LinkTitleTextView
        val text = (value as CharSequence?)?.toString() ?: ""
        // Starts the fade only for changed text with none pending; null counts as empty text.
        if (text != view.currentText && view.pendingText == null) {
          view.pendingText = text
          LinkTitleTextView.animateAlpha(view, 0f, ViewCallback(view, 13), 1)
        }
        // During a pending fade, later values just replace the stored text.
        if (view.pendingText != null) {
          view.pendingText = text
        }
      }
      1 -> {
        val extension = target as TemplateExtensionImpl
        extension.onChange.invoke(value as String?)
        extension.changed = true
      }
      2 -> {
        val holder = target as ItemViewHolder
        val model = value as GarneLinItem.HeaderItem
        // Keeps the model under a keyed tag, apart from the plain tag used below.
        holder.root.setTag(2131428440, model)
        val entry = model.entry
        // A null title falls back to the asset's display name.
        val title = entry.title ?: entry.asset.toDisplayName()
        val titleText = holder.titleText
        titleText.text = title
        // Versions 3 and 5 show 3..<5.
        val range = "${entry.fromVersion}..<${entry.toVersion}"
        val rangeText = holder.rangeText
        rangeText.text = range
        val enabledSwitch = holder.enabledSwitch
        enabledSwitch.isChecked = model.enabled
        // Shown but not toggleable here.
        enabledSwitch.isEnabled = false
        val root = holder.root
        val tag = root.tag as GarneLinItem.HeaderStyle?
        val style = model.style
        // The plain tag caches the applied style, so restyling runs only on a style change.
        if (tag != style) {
          root.tag = style
          applyBackground(style.titleStyle, root)
          applyContentToText(style.titleStyle.textStyle, titleText, true)
          applyContentToText(style.subtitleStyle, rangeText, true)
        }
      }
      else -> {
        // Every other switchingField value writes the Plan into the reference.
        @Suppress("UNCHECKED_CAST")
        (target as Ref.ObjectRef<Plan?>).element = value as Plan?
      }
    }
    return Unit
  }
}
