package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import presentation.widget.LinkTextView;

import binding.BindingBase;

/**
 * Holds a LinearLayout root and two nested LinearLayouts, all passed in by the caller.
 */
public final class ThreeLinearBinding implements BindingBase {
   public final LinearLayout root;

   public final LinearLayout firstLinear;

   public final LinearLayout secondLinear;

   public ThreeLinearBinding(LinearLayout root, LinearLayout firstLinear, LinearLayout secondLinear, LinkTextView linkView) {
      this.root = root;
      this.firstLinear = firstLinear;
      this.secondLinear = secondLinear;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
