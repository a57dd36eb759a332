/*
 * Binds the beep_map_marker layout: a FrameLayout root containing a VictimPointerView with the
 * victimPointerView id. inflate builds the tree and passes it to bind. bind finds that child and
 * returns an instance exposing it through a public final field, or throws with the id's resource
 * name when the child is absent.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.CustomViews.VictimPointerView;
import com.alvovex.R;

public final class BeepMapMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the project's own view class, so the layout must declare that class or a subclass at
   * this id or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VictimPointerView victimPointerView;

  private BeepMapMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull VictimPointerView victimPointerView) {
    this.rootView = rootView;
    this.victimPointerView = victimPointerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeepMapMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeepMapMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.beep_map_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeepMapMarkerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.victimPointerView;
      VictimPointerView victimPointerView = ViewBindings.findChildViewById(rootView, id);
      if (victimPointerView == null) {
        break missingId;
      }

      // Reached only when the child was found. The root cast fails with ClassCastException if the
      // top element is not a FrameLayout.
      return new BeepMapMarkerBinding((FrameLayout) rootView, victimPointerView);
    }
    // Looks up the resource name of the one id checked, so the exception message names
    // victimPointerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
