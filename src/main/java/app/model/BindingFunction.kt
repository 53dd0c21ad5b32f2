/*
 * One callable doing one of two jobs chosen by type, with first, second and third meaning
 * different things per job: build a SectorId from three lookups, or push text into a link input
 * field.
 */
package app.model

import android.view.inputmethod.InputMethodManager
import databinding.LinkInputBinding
import kotlin.jvm.internal.Ref

class BindingFunction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val type: Int
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (type) {
            // The first lookup wins when non-null; otherwise third and second are joined with a
            // pipe, e.g. first null, third "x", second "y" gives key "x|y", and a null part
            // becomes the text null.
            0 -> {
                val fn1 = first as (Any?) -> Any?
                val fn2 = second as (Any?) -> Any?
                val fn3 = third as (Any?) -> Any?
                
                val result1 = fn1(p0) as String?
                val result2 = fn2(p0) as String?
                val result3 = fn3(p0) as String?

                val value = result1 ?: ("${result3}|${result2}")
                SectorId(value)
            }
            else -> {
                // Any type other than 0 lands here; the shared flag must start true for the first
                // call to take effect, and it stays false for later calls.
                val binding = first as LinkInputBinding
                val flag = second as Ref.BooleanRef
                val imm = third as InputMethodManager
                val text = p0 as String
                
                binding.linkEditText.setText(text)
                
                // Only the first update moves the cursor to the end and opens the keyboard
                if (flag.element) {
                    flag.element = false
                    if (text.isNotEmpty()) {
                        binding.linkEditText.setSelection(text.length)
                    }
                    binding.linkEditText.requestFocus()
                    // Posted so the keyboard request runs on a later pass of the UI queue, after
                    // the focus request above.
                    binding.linkEditText.post { imm.showSoftInput(binding.linkEditText, 0) }
                }
                Unit
            }
        }
    }
}
