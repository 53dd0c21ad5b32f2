/*
 * Binds a view to a ProgressBar and two LinkTextViews found with ResourceUtils.findDescendantById,
 * and keeps the given view as root without casting it. bind() searches progress_bar,
 * progress_first_link and progress_second_link in that order. It throws a NullPointerException
 * naming the first of them that is absent.
 */
package app.ui.binding;

import app.content2.ResourceUtils;

import android.view.View;
import android.widget.ProgressBar;

import presentation.widget.LinkTextView;

import binding.BindingBase;

public final class ProgressLinkBinding implements BindingBase {
   public final View root;

   public final LinkTextView firstLink;

   public final LinkTextView secondLink;

   public final ProgressBar progressBar;

   /**
    * The ProgressBar comes before the two links here, unlike the field order.
    */
   public ProgressLinkBinding(View root, ProgressBar progressBar, LinkTextView firstLink, LinkTextView secondLink) {
      this.root = root;
      this.progressBar = progressBar;
      this.firstLink = firstLink;
      this.secondLink = secondLink;
   }

   public static ProgressLinkBinding bind(View view) {
      // missingId is advanced before each lookup: if the progress bar is found but
      // progress_first_link is not, the message names progress_first_link.
      var missingId = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar)ResourceUtils.findDescendantById(view, R.id.progress_bar);
      if (progressBar != null) {
         missingId = R.id.progress_first_link;
         LinkTextView firstLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.progress_first_link);
         if (firstLink != null) {
            missingId = R.id.progress_second_link;
            LinkTextView secondLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.progress_second_link);
            if (secondLink != null) {
               return new ProgressLinkBinding(view, progressBar, firstLink, secondLink);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
