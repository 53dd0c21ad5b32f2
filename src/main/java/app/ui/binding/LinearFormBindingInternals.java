/*
 * Binds a LinearLayout to fourteen children found through ResourceUtils.findDescendantById: three
 * ItemBinding includes, three LinearLayouts and eight LinkTextViews. A first_group view must also
 * exist, but it is not kept. bind() searches in a fixed order, each lookup nested inside the
 * success of the previous one, and records the id it is about to search in missingId. Only the
 * innermost level builds the binding; every failed lookup falls out of the nest to a single
 * NullPointerException naming missingId.
 */
package app.ui.binding;

import app.content2.ResourceUtils;

import android.view.View;
import android.widget.LinearLayout;

import presentation.widget.LinkTextView;

import items.ItemBinding;

import binding.BindingBase;

public final class LinearFormBinding implements BindingBase {
   /**
    * Returned by getRoot(); bind() casts the given view to LinearLayout only after all the
    * children have been found.
    */
   public final LinearLayout root;

   /**
    * bind() builds each ItemBinding as soon as its include root is found, before the later
    * lookups, so a later failure discards the wrappers already made.
    */
   public final ItemBinding firstInclude;

   public final LinkTextView firstLink;

   public final LinearLayout firstLinear;

   public final LinkTextView fourthLink;

   public final ItemBinding secondInclude;

   public final LinearLayout secondLinear;

   public final LinkTextView secondLink;

   public final LinkTextView seventhLink;

   public final LinkTextView sixthLink;

   public final LinkTextView thirdLink;

   public final ItemBinding thirdInclude;

   public final LinearLayout thirdLinear;

   public final LinkTextView fifthLink;

   public final LinkTextView eighthLink;

   /**
    * Parameter order follows the lookup order in bind() rather than the field declarations; many
    * neighbours share LinkTextView, so a swap compiles without complaint.
    */
   public LinearFormBinding(LinearLayout root, ItemBinding firstInclude, LinkTextView firstLink, LinearLayout firstLinear, LinkTextView secondLink, LinkTextView thirdLink, ItemBinding secondInclude, ItemBinding thirdInclude, LinkTextView fourthLink, LinearLayout secondLinear, LinkTextView fifthLink, LinkTextView sixthLink, LinkTextView seventhLink, LinearLayout thirdLinear, LinkTextView eighthLink) {
      this.root = root;
      this.firstInclude = firstInclude;
      this.firstLink = firstLink;
      this.firstLinear = firstLinear;
      this.secondLink = secondLink;
      this.thirdLink = thirdLink;
      this.secondInclude = secondInclude;
      this.thirdInclude = thirdInclude;
      this.fourthLink = fourthLink;
      this.secondLinear = secondLinear;
      this.fifthLink = fifthLink;
      this.sixthLink = sixthLink;
      this.seventhLink = seventhLink;
      this.thirdLinear = thirdLinear;
      this.eighthLink = eighthLink;
   }

   public static LinearFormBinding bind(View view) {
      // missingId always names the next id to be searched, so when a lookup returns null, the
      // throw reports exactly that id. Example: with first_include and first_group present but
      // first_link absent, missingId is first_link when the chain exits.
      int missingId = R.id.first_include;
      View firstIncludeView = ResourceUtils.findDescendantById(view, R.id.first_include);
      if (firstIncludeView != null) {
         ItemBinding firstInclude = ItemBinding.bind(firstIncludeView);
         missingId = R.id.first_group;
         // required by the layout, but not kept as a field
         if (ResourceUtils.findDescendantById(view, R.id.first_group) != null) {
            missingId = R.id.first_link;
            // The cast runs before the null check: a null passes the cast, but a view of another
            // class throws ClassCastException instead of the missing-view error.
            LinkTextView firstLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.first_link);
            if (firstLink != null) {
               missingId = R.id.first_linear;
               LinearLayout firstLinear = (LinearLayout)ResourceUtils.findDescendantById(view, R.id.first_linear);
               if (firstLinear != null) {
                  missingId = R.id.second_link;
                  LinkTextView secondLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.second_link);
                  if (secondLink != null) {
                     missingId = R.id.third_link;
                     LinkTextView thirdLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.third_link);
                     if (thirdLink != null) {
                        missingId = R.id.second_include;
                        View secondIncludeView = ResourceUtils.findDescendantById(view, R.id.second_include);
                        if (secondIncludeView != null) {
                           ItemBinding secondInclude = ItemBinding.bind(secondIncludeView);
                           missingId = R.id.third_include;
                           View thirdIncludeView = ResourceUtils.findDescendantById(view, R.id.third_include);
                           if (thirdIncludeView != null) {
                              ItemBinding thirdInclude = ItemBinding.bind(thirdIncludeView);
                              missingId = R.id.fourth_link;
                              LinkTextView fourthLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.fourth_link);
                              if (fourthLink != null) {
                                 missingId = R.id.second_linear;
                                 LinearLayout secondLinear = (LinearLayout)ResourceUtils.findDescendantById(view, R.id.second_linear);
                                 if (secondLinear != null) {
                                    missingId = R.id.fifth_link;
                                    LinkTextView fifthLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.fifth_link);
                                    if (fifthLink != null) {
                                       missingId = R.id.sixth_link;
                                       LinkTextView sixthLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.sixth_link);
                                       if (sixthLink != null) {
                                          missingId = R.id.seventh_link;
                                          LinkTextView seventhLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.seventh_link);
                                          if (seventhLink != null) {
                                             missingId = R.id.third_linear;
                                             LinearLayout thirdLinear = (LinearLayout)ResourceUtils.findDescendantById(view, R.id.third_linear);
                                             if (thirdLinear != null) {
                                                missingId = R.id.eighth_link;
                                                LinkTextView eighthLink = (LinkTextView)ResourceUtils.findDescendantById(view, R.id.eighth_link);
                                                if (eighthLink != null) {
                                                   // Reached only when all fifteen lookups, first_group
                                                   // included, found a view; the (LinearLayout) cast on
                                                   // view can still throw if the root is of another
                                                   // class.
                                                   return new LinearFormBinding((LinearLayout)view, firstInclude, firstLink, firstLinear, secondLink, thirdLink, secondInclude, thirdInclude, fourthLink, secondLinear, fifthLink, sixthLink, seventhLink, thirdLinear, eighthLink);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The only exit for a failed lookup; getResourceName turns the numeric id back into its
      // resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
