/*
 * Holds the views of a card laid out in a ConstraintLayout: a nested ConstraintPairBinding header,
 * eight LinkTextViews and a ViewStub, with getRoot() returning the layout.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import presentation.widget.LinkTextView;

import binding.BindingBase;

public final class ConstraintCardBinding implements BindingBase {
   public final ConstraintLayout root;

   public final ConstraintPairBinding headerInclude;

   public final LinkTextView eighthLink;

   public final LinkTextView fifthLink;

   public final LinkTextView firstLink;

   public final LinkTextView fourthLink;

   public final LinkTextView secondLink;

   public final LinkTextView seventhLink;

   public final LinkTextView sixthLink;

   public final ViewStub stub;

   public final LinkTextView thirdLink;

   /**
    * Arguments are positional: root, header, first to fourth links, the stub, then fifth to eighth
    * links. This differs from the field order, and because the links share a type, swapping two of
    * them compiles but binds the wrong views.
    */
   public ConstraintCardBinding(ConstraintLayout root, ConstraintPairBinding headerInclude, LinkTextView firstLink, LinkTextView secondLink, LinkTextView thirdLink, LinkTextView fourthLink, ViewStub stub, LinkTextView fifthLink, LinkTextView sixthLink, LinkTextView seventhLink, LinkTextView eighthLink) {
      this.root = root;
      this.headerInclude = headerInclude;
      this.firstLink = firstLink;
      this.secondLink = secondLink;
      this.thirdLink = thirdLink;
      this.fourthLink = fourthLink;
      this.stub = stub;
      this.fifthLink = fifthLink;
      this.sixthLink = sixthLink;
      this.seventhLink = seventhLink;
      this.eighthLink = eighthLink;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
