/*
 * Binds the activity_trigger layout: a ConstraintLayout root holding a Lottie animation view, a
 * RecyclerView and a TextView. inflate builds the tree and passes it to bind. bind resolves the
 * three children in order and stores them in public final fields for callers. The first absent
 * child aborts construction with a NullPointerException naming its id, so a half-filled instance
 * never exists.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alvovex.R;

public final class ActivityTriggerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Lottie library's view class, so the layout must declare that class or a subclass
   * at this id.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Exposed directly, so callers attach their own adapter and layout manager to it; none is set
   * here.
   */
  @NonNull
  public final RecyclerView recyclerTrigger;

  @NonNull
  public final TextView textView3;

  /**
   * Parameter order matches the argument list in bind's return statement. The three types differ,
   * so a swapped argument would not compile.
   */
  private ActivityTriggerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull RecyclerView recyclerTrigger,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.lottieAnimationView = lottieAnimationView;
    this.recyclerTrigger = recyclerTrigger;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trigger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTriggerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // Checked first, so if every child is missing the error names lottieAnimationView.
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.recycler_trigger;
      RecyclerView recyclerTrigger = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTrigger == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityTriggerBinding((ConstraintLayout) rootView, lottieAnimationView,
          recyclerTrigger, textView3);
    }
    // Resolves the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
