/*
 * Binds the activity_splash_screen layout: a ConstraintLayout root with two ImageView children,
 * icon_bar_svg and imageView2. inflate builds the tree and passes it to bind. bind finds both
 * children in turn, stops at the first one that is missing, and otherwise returns an instance
 * whose fields give callers direct access to them.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBarSvg;

  @NonNull
  public final ImageView imageView2;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconBarSvg, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.iconBarSvg = iconBarSvg;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // icon_bar_svg is checked before imageView2, so when both are absent the error names
      // icon_bar_svg.
      id = R.id.icon_bar_svg;
      ImageView iconBarSvg = ViewBindings.findChildViewById(rootView, id);
      if (iconBarSvg == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Only reached with both images found. The cast still fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, iconBarSvg, imageView2);
    }
    // Resolves the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
