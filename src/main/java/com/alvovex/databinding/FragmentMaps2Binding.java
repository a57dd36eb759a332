/*
 * Holds a typed reference to the one custom pointer view in the fragment_maps2 layout. The inflate
 * overloads build the layout and pass its root to bind. bind returns a binding only after finding
 * that view, and otherwise throws a NullPointerException naming its ID.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.CustomViews.VictimPointerView;
import com.alvovex.R;

public final class FragmentMaps2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VictimPointerView victimPointerView;

  private FragmentMaps2Binding(@NonNull ConstraintLayout rootView,
      @NonNull VictimPointerView victimPointerView) {
    this.rootView = rootView;
    this.victimPointerView = victimPointerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaps2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller then places getRoot
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaps2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_maps2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaps2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // With a single required view, the labelled block has one exit: a null lookup breaks to the
    // error code below, leaving id set to R.id.victimPointerView.
    missingId: {
      id = R.id.victimPointerView;
      VictimPointerView victimPointerView = ViewBindings.findChildViewById(rootView, id);
      if (victimPointerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentMaps2Binding((ConstraintLayout) rootView, victimPointerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
