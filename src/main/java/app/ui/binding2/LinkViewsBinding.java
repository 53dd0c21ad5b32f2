/*
 * Binds six child views of a layout into typed fields in one step and fails at once when any of
 * them is absent. bind looks up each view from the root by id and builds the binding only when all
 * six are found. getRoot returns the root it was built from.
 */
package app.ui.binding2;

import app.content2.ResourceUtils;

import android.view.View;
import android.widget.ProgressBar;

import presentation.widget.LinkImageView;
import presentation.widget.LinkTextView;

import viewbinding.BindingBase;

public final class LinkViewsBinding implements BindingBase
{
	public final LinkImageView badgeImage;
	public final LinkImageView primaryImage;
	public final ProgressBar progressBar;
	public final LinkImageView secondaryImage;
	public final LinkTextView subtitleText;
	public final LinkTextView titleText;
	public final View root;

	/**
	 * Arguments follow lookup order, not field order: primary, secondary, progress bar, badge,
	 * title, subtitle.
	 */
	public LinkViewsBinding (View root, LinkImageView primaryImage, LinkImageView secondaryImage, ProgressBar progressBar, LinkImageView badgeImage, LinkTextView titleText, LinkTextView subtitleText) {
		this.root = root;
		this.primaryImage = primaryImage;
		this.secondaryImage = secondaryImage;
		this.progressBar = progressBar;
		this.badgeImage = badgeImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	/**
	 * Searches in a fixed order and stops at the first miss. id is updated before each lookup, so
	 * it always names the view that failed. A view found with the wrong type throws
	 * ClassCastException from its cast instead.
	 */
	public static LinkViewsBinding bind(View rootView) {
		int id = R.id.primaryImage;
		LinkImageView linkImageView = (LinkImageView) ResourceUtils.findDescendantById(rootView, R.id.primaryImage);
		if (linkImageView != null) {
			id = R.id.secondaryImage;
			LinkImageView linkImageView2 = (LinkImageView) ResourceUtils.findDescendantById(rootView, R.id.secondaryImage);
			if (linkImageView2 != null) {
				id = R.id.progressBar;
				ProgressBar progressBar = (ProgressBar) ResourceUtils.findDescendantById(rootView, R.id.progressBar);
				if (progressBar != null) {
					id = R.id.badgeImage;
					LinkImageView linkImageView3 = (LinkImageView) ResourceUtils.findDescendantById(rootView, R.id.badgeImage);
					if (linkImageView3 != null) {
						id = R.id.titleText;
						LinkTextView linkTextView = (LinkTextView) ResourceUtils.findDescendantById(rootView, R.id.titleText);
						if (linkTextView != null) {
							id = R.id.subtitleText;
							LinkTextView linkTextView2 = (LinkTextView) ResourceUtils.findDescendantById(rootView, R.id.subtitleText);
							if (linkTextView2 != null) {
								return new LinkViewsBinding(rootView, linkImageView, linkImageView2, progressBar, linkImageView3, linkTextView, linkTextView2);
							}
						}
					}
				}
			}
		}
		// For example, if both images are found but the progress bar is not, id is still
		// R.id.progressBar and the message ends with that resource's full name.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
	}

	@Override
	public final View getRoot() {
		return this.root;
	}
}
