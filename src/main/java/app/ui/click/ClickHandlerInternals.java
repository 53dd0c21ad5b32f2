/*
 * One click listener class serves two behaviours chosen by kind. Kind 0 opens the license link
 * stored as a tag on a link view, and every other kind runs a menu item's click action with its
 * holder's fragment. owner and payload are cast per branch, so their types must match the kind.
 */
package app.ui.click;

import functions.Function2;

import reflection.KProperty;

import android.view.View;

import app.license.License;
import app.licensereader.LicenseLinkBinding;

import presentation.feature.settings2.MenuItem;

import preference.list.TitleSummaryHolder;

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
				LicenseLinkBinding holder = (LicenseLinkBinding) owner;
				LicenseDetailsFragment fragment = (LicenseDetailsFragment) payload;
				KProperty<Object>[] properties = LicenseDetailsFragment.delegates;
				Object tag = holder.linkView.getTag (app.licensereader.R.id.tag_licensereader_licenseLinkRef);
				// A missing tag, or one of any other type, becomes null, so the click is ignored
				// rather than failing.
				if (!(tag instanceof License.LicenseRef))
				{
					tag = null;
				}
				License.LicenseRef licenseRef = (License.LicenseRef) tag;
				if (licenseRef != null)
				{
					((LicenseDetailsViewModel) fragment.licenseDetailsViewModel.getValue ()).openLink (licenseRef);
				}
				return;
			default:
				MenuItem mi = (MenuItem) owner;
				TitleSummaryHolder target = (TitleSummaryHolder) payload;
				int i = TitleSummaryHolder.VIEW_TYPE;
				// owner must be an ActionItem here. A null onClick leaves the click with no
				// effect.
				Function2 clickAction = ((MenuItem.Element.ActionItem) mi).onClick;
				if (clickAction != null)
				{
					Boolean enabled = (Boolean) clickAction.invoke (target.fragment, mi);
				}
				return;
		}
	}
}
