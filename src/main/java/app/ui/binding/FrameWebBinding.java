/*
 * Holds the views of a FrameLayout screen: a WebView, a circular progress indicator, a
 * TransitionView, an inner FrameLayout container and a ViewStub, with the outer FrameLayout as the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import presentation.widget.transition.TransitionView;

import binding.BindingBase;

public final class FrameWebBinding implements BindingBase {
   public final FrameLayout root;

   public final FrameLayout container;

   public final CircularProgressIndicator progressIndicator;

   public final ViewStub stub;

   public final TransitionView transitionView;

   public final WebView webView;

   /**
    * Parameter order is root, stub, indicator, transition view, web view, container. Root and
    * container are both FrameLayouts, so swapping them raises no compile error.
    */
   public FrameWebBinding(FrameLayout root, ViewStub stub, CircularProgressIndicator progressIndicator, TransitionView transitionView, WebView webView, FrameLayout container) {
      this.root = root;
      this.stub = stub;
      this.progressIndicator = progressIndicator;
      this.transitionView = transitionView;
      this.webView = webView;
      this.container = container;
   }

   @Override
   public final View getRoot() {
      return this.root;
   }
}
