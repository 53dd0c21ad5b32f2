package app.ui.click;

import android.view.View;

import app.license.License;
import databinding.DialogLicenseDetailsBinding;

/**
 * One listener serves two targets chosen by kind: 0 opens a license link, and any other value runs
 * a menu item's action. The kind that the app builds (0, LicenseDetailsFragment's licence link)
 * stands here; ClickHandlerInternals.java keeps, out of the build, the menu item kind nothing builds.
 */
public final class ClickHandler implements View.OnClickListener
{
	public final int kind;
	public final Object owner;
	public final Object payload;

	public ClickHandler(int kind, Object owner, Object payload)
	{
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public final void onClick(View view)
	{
		switch (kind)
		{
			case 0:
				DialogLicenseDetailsBinding holder = (DialogLicenseDetailsBinding) owner;
				LicenseDetailsFragment fragment = (LicenseDetailsFragment) payload;
				// The licence text view carries its License.Ref under this tag (set with the licence).
				Object tag = holder.getLicenseTextView().getTag (2131428443);
				// A missing tag, or one of another type, becomes null, so the click then does
				// nothing.
				if (!(tag instanceof License.Ref))
				{
					tag = null;
				}
				License.Ref licenseRef = (License.Ref) tag;
				if (licenseRef != null)
				{
					fragment.getLicenseDetailsViewModel().openLink (licenseRef);
				}
				return;
			default:
				throw new IllegalArgumentException("ClickHandler kind " + kind);
		}
	}
}
