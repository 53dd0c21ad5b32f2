/*
 * bind() looks up each child by id under the given view, wraps the include roots with
 * ItemBinding.bind and casts the rest to their view classes. It then passes everything to the
 * constructor, which only stores it, and getRoot() returns the view bind() was given. A missing
 * child stops binding with a NullPointerException whose message carries that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import eu.calmenix.mediabox.R;

import presentation.widget.LinkTextView;

import items.ItemBinding;

import binding.BindingBase;

/**
 * View binding of res/layout/linear_form.xml (one subscription row of the settings): three button
 * includes, three sections and eight LinkTextViews. bind() fails on the first child that is absent.
 */
public final class LinearFormBinding implements BindingBase {
   public final LinearLayout root;

   public final ItemBinding cancelSubscriptionLink;

   public final LinkTextView expiresLabel;

   public final LinearLayout expiresSection;

   public final LinkTextView expiresTitle;

   public final LinkTextView gatewayName;

   public final ItemBinding copyTokenLink;

   public final ItemBinding openSubscriptionLink;

   public final LinkTextView subscriptionLabel;

   public final LinearLayout subscriptionSection;

   public final LinkTextView subscriptionTitle;

   public final LinkTextView summary;

   public final LinkTextView usernameLabel;

   public final LinearLayout usernameSection;

   public final LinkTextView usernameTitle;

   /**
    * Parameter order matches the field declarations; several neighbours share a type, so a swapped
    * pair compiles but points a field at the wrong view.
    */
   public LinearFormBinding(LinearLayout root, ItemBinding cancelSubscriptionLink, LinkTextView expiresLabel, LinearLayout expiresSection, LinkTextView expiresTitle, LinkTextView gatewayName, ItemBinding copyTokenLink, ItemBinding openSubscriptionLink, LinkTextView subscriptionLabel, LinearLayout subscriptionSection, LinkTextView subscriptionTitle, LinkTextView summary, LinkTextView usernameLabel, LinearLayout usernameSection, LinkTextView usernameTitle) {
      this.root = root;
      this.cancelSubscriptionLink = cancelSubscriptionLink;
      this.expiresLabel = expiresLabel;
      this.expiresSection = expiresSection;
      this.expiresTitle = expiresTitle;
      this.gatewayName = gatewayName;
      this.copyTokenLink = copyTokenLink;
      this.openSubscriptionLink = openSubscriptionLink;
      this.subscriptionLabel = subscriptionLabel;
      this.subscriptionSection = subscriptionSection;
      this.subscriptionTitle = subscriptionTitle;
      this.summary = summary;
      this.usernameLabel = usernameLabel;
      this.usernameSection = usernameSection;
      this.usernameTitle = usernameTitle;
   }

   /** view itself must be the row's LinearLayout, or the cast throws ClassCastException. */
   public static LinearFormBinding bind(View view) {
      // Arguments are evaluated left to right, so the root cast comes first and then each lookup
      // in turn. A child of the wrong class throws ClassCastException at its cast, and
      // ItemBinding.bind runs on each include as soon as it is found.
      return new LinearFormBinding(
            (LinearLayout) view,
            ItemBinding.bind(required(view, R.id.cancelSubscriptionLink)),
            (LinkTextView) required(view, R.id.expiresLabel),
            (LinearLayout) required(view, R.id.expiresSection),
            (LinkTextView) required(view, R.id.expiresTitle),
            (LinkTextView) required(view, R.id.gatewayName),
            ItemBinding.bind(required(view, R.id.copyTokenLink)),
            ItemBinding.bind(required(view, R.id.openSubscriptionLink)),
            (LinkTextView) required(view, R.id.subscriptionLabel),
            (LinearLayout) required(view, R.id.subscriptionSection),
            (LinkTextView) required(view, R.id.subscriptionTitle),
            (LinkTextView) required(view, R.id.summary),
            (LinkTextView) required(view, R.id.usernameLabel),
            (LinearLayout) required(view, R.id.usernameSection),
            (LinkTextView) required(view, R.id.usernameTitle));
   }

   private static View required(View view, int id) {
      // Failing here stops the whole bind() call; the message uses the id's resource name rather
      // than its number, so the layout entry can be found.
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
