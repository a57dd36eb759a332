/*
 * Binds the bloodgroup_item layout, whose root element is a CheckedTextView with no child lookups.
 * inflate builds it and passes it to bind, which checks for null, casts, and wraps the view.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvovex.R;

public final class BloodgroupItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private BloodgroupItemBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    // Returned as CheckedTextView, so callers can use its checked state and its text directly.
    return rootView;
  }

  @NonNull
  public static BloodgroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloodgroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bloodgroup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloodgroupItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is a plain TextView or any other type that is
    // not a CheckedTextView or a subclass of it.
    return new BloodgroupItemBinding((CheckedTextView) rootView);
  }
}
