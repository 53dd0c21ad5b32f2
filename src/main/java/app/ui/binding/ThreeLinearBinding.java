/*
 * bind() finds detailLayout, multipleSubscriptions and multipleSubscriptionsText with findViewById
 * and casts each one. It fails with a NullPointerException naming the first missing id. The
 * constructor keeps the root and the two LinearLayouts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import eu.calmenix.mediabox.R;

import presentation.widget.LinkTextView;

import binding.BindingBase;

/**
 * View binding of res/layout/subscriptions_menu_item.xml (the settings' subscriptions item): the
 * layout the subscription rows go in, and the notice group shown when there are several.
 */
public final class ThreeLinearBinding implements BindingBase {
   public final LinearLayout root;

   public final LinearLayout detailLayout;

   public final LinearLayout multipleSubscriptions;

   /**
    * The linkView argument is not stored; passing it only means bind() must first have found a
    * LinkTextView under multipleSubscriptionsText.
    */
   public ThreeLinearBinding(LinearLayout root, LinearLayout detailLayout, LinearLayout multipleSubscriptions, LinkTextView linkView) {
      this.root = root;
      this.detailLayout = detailLayout;
      this.multipleSubscriptions = multipleSubscriptions;
   }

   public static ThreeLinearBinding bind(View view) {
      return new ThreeLinearBinding(
            (LinearLayout) view,
            (LinearLayout) required(view, R.id.detailLayout),
            (LinearLayout) required(view, R.id.multipleSubscriptions),
            (LinkTextView) required(view, R.id.multipleSubscriptionsText));
   }

   private static View required(View view, int id) {
      // Throws rather than returning null, so bind() never builds a binding with an absent child.
      View child = view.findViewById(id);
      if (child == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
      return child;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
