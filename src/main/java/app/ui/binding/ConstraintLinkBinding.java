/*
 * Holds a ConstraintLayout and the five LinkTextViews inside it, and exposes the layout as the
 * binding root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import presentation.widget.LinkTextView;

import binding.BindingBase;

public final class ConstraintLinkBinding implements BindingBase {
   public final ConstraintLayout root;

   public final LinkTextView firstLink;

   public final LinkTextView secondLink;

   public final LinkTextView thirdLink;

   public final LinkTextView fourthLink;

   public final LinkTextView fifthLink;

   /**
    * All five link parameters share one type, so the compiler cannot catch a swapped order; the
    * arguments must run from the first link to the fifth.
    */
   public ConstraintLinkBinding(ConstraintLayout root, LinkTextView firstLink, LinkTextView secondLink, LinkTextView thirdLink, LinkTextView fourthLink, LinkTextView fifthLink) {
      this.root = root;
      this.firstLink = firstLink;
      this.secondLink = secondLink;
      this.thirdLink = thirdLink;
      this.fourthLink = fourthLink;
      this.fifthLink = fifthLink;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
