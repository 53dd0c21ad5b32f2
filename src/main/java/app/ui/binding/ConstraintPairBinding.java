/*
 * Holds a ConstraintLayout with two LinkTextViews; ConstraintCardBinding embeds it as its header.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import presentation.widget.LinkTextView;

import binding.BindingBase;

public final class ConstraintPairBinding implements BindingBase {
   public final ConstraintLayout root;

   public final LinkTextView firstLink;

   public final LinkTextView secondLink;

   /**
    * Both links share a type, so argument order alone decides which view each field names.
    */
   public ConstraintPairBinding(ConstraintLayout root, LinkTextView firstLink, LinkTextView secondLink) {
      this.root = root;
      this.firstLink = firstLink;
      this.secondLink = secondLink;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
