/*
 * Binds the blood_group_selected layout, whose root element is itself a TextView with no children
 * to look up. bind checks only for null and casts, so the whole layout is reached through getRoot.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvovex.R;

public final class BloodGroupSelectedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BloodGroupSelectedBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    // Narrowed to TextView, so callers can set text on the result without a cast.
    return rootView;
  }

  @NonNull
  public static BloodGroupSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodGroupSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blood_group_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloodGroupSelectedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView, for example when
    // the layout's top element is changed to a container.
    return new BloodGroupSelectedBinding((TextView) rootView);
  }
}
