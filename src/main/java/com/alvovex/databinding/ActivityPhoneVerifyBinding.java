/*
 * Binds the activity_phone_verify layout, whose root must be a ConstraintLayout holding a PinView
 * with the otp_container id. inflate builds the view tree and passes it to bind. bind looks up
 * that one child, stores it in a public field for callers, and throws when the child is absent.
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

import com.chaos.view.PinView;
import com.alvovex.R;

public final class ActivityPhoneVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned once in the constructor and never null on a built instance, because bind throws
   * before construction if the lookup fails.
   */
  @NonNull
  public final PinView otpContainer;

  private ActivityPhoneVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinView otpContainer) {
    this.rootView = rootView;
    this.otpContainer = otpContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.otp_container;
      PinView otpContainer = ViewBindings.findChildViewById(rootView, id);
      if (otpContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // the child was found.
      return new ActivityPhoneVerifyBinding((ConstraintLayout) rootView, otpContainer);
    }
    // Turns the numeric id back into its full resource name so the message shows which view is
    // missing, not an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
