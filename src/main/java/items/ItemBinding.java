/*
 * Finds the button under R.id.button in a view tree and pairs it with the tree's root; getRoot
 * returns that root to callers typed as BindingBase.
 */
package items;

import android.view.View;

import eu.calmenix.mediabox.R;

import binding.BindingBase;
import presentation.widget.LinkTextButtonView;

/**
 * View binding of res/layout/item_link_button.xml (a row's button, included by linear_form.xml):
 * its root and the button in it.
 */
public final class ItemBinding implements BindingBase {
   public final View root;

   public final LinkTextButtonView button;

   public ItemBinding(View root, LinkTextButtonView button) {
      this.root = root;
      this.button = button;
   }

   public static ItemBinding bind(View view) {
      LinkTextButtonView button = view.findViewById(R.id.button);
      // A missing button throws at once, naming the missing id, so no binding is ever built with a
      // null button.
      if (button == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.button)));
      }
      return new ItemBinding(view, button);
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
