/*
 * Binds the activity_take_phone_number layout: a ScrollView root holding an EditText and a Button.
 * inflate builds the tree and passes it to bind. bind resolves both children by id and keeps them
 * in public final fields, and a missing child stops construction with a NullPointerException
 * naming its id.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.R;

public final class ActivityTakePhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The text field a caller reads from; it is non-null on any instance, because the constructor
   * runs only after both lookups succeed.
   */
  @NonNull
  public final EditText phoneNumberOtpSend;

  @NonNull
  public final Button sendOtpBtn;

  private ActivityTakePhoneNumberBinding(@NonNull ScrollView rootView,
      @NonNull EditText phoneNumberOtpSend, @NonNull Button sendOtpBtn) {
    this.rootView = rootView;
    this.phoneNumberOtpSend = phoneNumberOtpSend;
    this.sendOtpBtn = sendOtpBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attach, so the returned root
   * has no layout params taken from a parent.
   */
  @NonNull
  public static ActivityTakePhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_take_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhoneNumberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.phone_number_otp_send;
      EditText phoneNumberOtpSend = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberOtpSend == null) {
        break missingId;
      }

      id = R.id.send_otp_btn;
      // The lookup's type comes from this variable, so a view with this id that is not a Button
      // fails here with ClassCastException rather than taking the missing-view path.
      Button sendOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendOtpBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a ScrollView.
      return new ActivityTakePhoneNumberBinding((ScrollView) rootView, phoneNumberOtpSend,
          sendOtpBtn);
    }
    // id holds whichever of the two ids failed, so the message names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
