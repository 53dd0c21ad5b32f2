/*
 * A row that pairs a title text view with a switch and acts as a Checkable whose checked state
 * lives only in the switch. Clicking anywhere on the row toggles the switch. The listener passed
 * to setOnCheckedChangeListener is both stored and installed on the switch, so it hears every
 * change, whichever path caused it. The title's template can come from the text styleable
 * attribute.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import databinding.LinkSwitchBinding
import app.model.PostProcessing
import app.model.Template
import styles.Styleables
import app.di5.layoutInflater

open class LinkSwitch(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0), Checkable {
    /**
     * Inflated into this row during construction; it is declared before template and init, which
     * reach titleTextView through it.
     */
    @Suppress("LeakingThis")
    private val binding: LinkSwitchBinding = LinkSwitchBinding.inflate(layoutInflater, this)
    val switchView: SwitchMaterial get() = binding.switchView
    val titleTextView: LinkTextView get() = binding.titleTextView

    private var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * This [PostProcessing] will be used to post-process the title.
     */
    open var template: PostProcessing? by titleTextView::template

    init {
        context.obtainStyledAttributes(attrs, Styleables.textAttrs, 0, 0).run {
            // A missing or blank attribute leaves the title's template as it was.
            getString(0)?.takeUnless { it.isBlank() }?.let { template = Template(it) }
            recycle()
        }

        // Sends clicks on the whole row to the switch, so its listener fires just as for a direct
        // tap.
        setOnClickListener {
            switchView.toggle()
        }
    }

    override fun setChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    final override fun isChecked() = switchView.isChecked

    final override fun toggle() = switchView.toggle()

    fun getOnCheckedChangeListener() = onCheckedChangeListener
    fun setOnCheckedChangeListener(value: CompoundButton.OnCheckedChangeListener?) {
        this.onCheckedChangeListener = value
        switchView.setOnCheckedChangeListener(value)
    }
}
