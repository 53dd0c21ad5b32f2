package data.usermodel.repository

import androidx.core.view.isVisible
import app.license.License
import databinding.DialogLicenseDetailsBinding

/**
 * The kinds of the R8 dispatcher DispatchFunction that something builds (kind 5: the licence
 * details dialog, LicenseDetailsFragment); the others stand in DispatchFunction.kt, out of the build.
 */
internal class DispatchFunction(private val originCall: Any?, private val index: Int) : Function1<Any?, Any?>
{
  override fun invoke(p1: Any?): Any? =
    when (index)
    {
      5 ->
      {
        val license = p1 as License
        // Only the first licence reference is shown. With an empty list, the licence text is null.
        val ref = license.refs.firstOrNull()
        (originCall as DialogLicenseDetailsBinding).apply {
          licenseTextView.setTag(2131428443, ref)
          titleTextView.text = license.project
          descriptionTextView.text = license.description
          // The description view is hidden when the description is null, and the developers view
          // when the list is empty.
          descriptionTextView.isVisible = license.description != null
          developersTextView.text = license.developers.joinToString()
          developersTextView.isVisible = license.developers.isNotEmpty()
          licenseTextView.text = ref?.license
        }
        Unit
      }
      else -> throw IllegalArgumentException("DispatchFunction kind $index")
    }
}
