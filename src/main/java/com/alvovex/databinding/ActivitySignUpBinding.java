/*
 * Binds the activity_sign_up layout, whose root must be a ScrollView, and exposes 21 of its child
 * views as public final fields. inflate builds the tree and always hands it to bind. bind looks up
 * each child by id in a fixed order and builds the instance only when every lookup succeeds. The
 * first failed lookup stops the search and turns into a NullPointerException that names that id.
 * Callers read and write the form widgets through the fields after getRoot has been placed on
 * screen.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.alvovex.R;

public final class ActivitySignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below is set once in the constructor from bind's lookups, so none of them
   * is null on an instance that bind returned.
   */
  @NonNull
  public final TextView ageErrText;

  @NonNull
  public final EditText ageSignup;

  @NonNull
  public final TextView bloodErrText;

  @NonNull
  public final Spinner bloodGroupSignup;

  @NonNull
  public final TextView confirmPassErrText;

  @NonNull
  public final EditText confirmPassSignup;

  @NonNull
  public final TextView emailErrText;

  @NonNull
  public final EditText emailSignup;

  @NonNull
  public final TextView fullNameErrText;

  @NonNull
  public final EditText fullnameSignup;

  /**
   * Kept under the layout's own id name, since the field name is taken directly from that id.
   */
  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView nicknameErrText;

  @NonNull
  public final EditText nicknameSignup;

  @NonNull
  public final TextView passErrText;

  @NonNull
  public final EditText passwordSignup;

  @NonNull
  public final TextView phoneErrText;

  @NonNull
  public final EditText phoneSignup;

  @NonNull
  public final MaterialButton signUpBtn;

  @NonNull
  public final MaterialCheckBox termCheckSignup;

  @NonNull
  public final TextView termsAndPoliciesBtn;

  /**
   * Parameter order must match the argument list in bind's return statement. Many neighbours share
   * a type, such as TextView and TextView or EditText and EditText, so swapping two of them still
   * compiles but wires the wrong view to a field.
   */
  private ActivitySignUpBinding(@NonNull ScrollView rootView, @NonNull TextView ageErrText,
      @NonNull EditText ageSignup, @NonNull TextView bloodErrText,
      @NonNull Spinner bloodGroupSignup, @NonNull TextView confirmPassErrText,
      @NonNull EditText confirmPassSignup, @NonNull TextView emailErrText,
      @NonNull EditText emailSignup, @NonNull TextView fullNameErrText,
      @NonNull EditText fullnameSignup, @NonNull ImageView imageView5,
      @NonNull TextView loginText, @NonNull TextView nicknameErrText,
      @NonNull EditText nicknameSignup, @NonNull TextView passErrText,
      @NonNull EditText passwordSignup, @NonNull TextView phoneErrText,
      @NonNull EditText phoneSignup, @NonNull MaterialButton signUpBtn,
      @NonNull MaterialCheckBox termCheckSignup, @NonNull TextView termsAndPoliciesBtn) {
    this.rootView = rootView;
    this.ageErrText = ageErrText;
    this.ageSignup = ageSignup;
    this.bloodErrText = bloodErrText;
    this.bloodGroupSignup = bloodGroupSignup;
    this.confirmPassErrText = confirmPassErrText;
    this.confirmPassSignup = confirmPassSignup;
    this.emailErrText = emailErrText;
    this.emailSignup = emailSignup;
    this.fullNameErrText = fullNameErrText;
    this.fullnameSignup = fullnameSignup;
    this.imageView5 = imageView5;
    this.loginText = loginText;
    this.nicknameErrText = nicknameErrText;
    this.nicknameSignup = nicknameSignup;
    this.passErrText = passErrText;
    this.passwordSignup = passwordSignup;
    this.phoneErrText = phoneErrText;
    this.phoneSignup = phoneSignup;
    this.signUpBtn = signUpBtn;
    this.termCheckSignup = termCheckSignup;
    this.termsAndPoliciesBtn = termsAndPoliciesBtn;
  }

  /**
   * The return type is narrowed to ScrollView, which is legal because bind has already cast the
   * root to that type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to size against, so the layout_ attributes on
   * the root element are not turned into layout params.
   */
  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are built for it; the view is added to it
    // separately below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a variable of a specific widget type. The generic lookup
   * takes its type from that variable, so a view with the right id but the wrong class throws
   * ClassCastException at that assignment instead of reaching the missing-view path.
   */
  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // Order matters for error reporting. If both age_err_text and sign_up_btn were absent, the
      // search would stop here and the message would name age_err_text only.
      id = R.id.age_err_text;
      TextView ageErrText = ViewBindings.findChildViewById(rootView, id);
      if (ageErrText == null) {
        break missingId;
      }

      id = R.id.age_signup;
      EditText ageSignup = ViewBindings.findChildViewById(rootView, id);
      if (ageSignup == null) {
        break missingId;
      }

      id = R.id.blood_err_text;
      TextView bloodErrText = ViewBindings.findChildViewById(rootView, id);
      if (bloodErrText == null) {
        break missingId;
      }

      id = R.id.blood_group_signup;
      Spinner bloodGroupSignup = ViewBindings.findChildViewById(rootView, id);
      if (bloodGroupSignup == null) {
        break missingId;
      }

      id = R.id.confirm_pass_err_text;
      TextView confirmPassErrText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassErrText == null) {
        break missingId;
      }

      id = R.id.confirm_pass_signup;
      EditText confirmPassSignup = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassSignup == null) {
        break missingId;
      }

      id = R.id.email_err_text;
      TextView emailErrText = ViewBindings.findChildViewById(rootView, id);
      if (emailErrText == null) {
        break missingId;
      }

      id = R.id.email_signup;
      EditText emailSignup = ViewBindings.findChildViewById(rootView, id);
      if (emailSignup == null) {
        break missingId;
      }

      id = R.id.full_name_err_text;
      TextView fullNameErrText = ViewBindings.findChildViewById(rootView, id);
      if (fullNameErrText == null) {
        break missingId;
      }

      id = R.id.fullname_signup;
      EditText fullnameSignup = ViewBindings.findChildViewById(rootView, id);
      if (fullnameSignup == null) {
        break missingId;
      }

      // Uses the layout's own mixed-case id, so the resource name in an error message would end in
      // imageView5.
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.nickname_err_text;
      TextView nicknameErrText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameErrText == null) {
        break missingId;
      }

      id = R.id.nickname_signup;
      EditText nicknameSignup = ViewBindings.findChildViewById(rootView, id);
      if (nicknameSignup == null) {
        break missingId;
      }

      id = R.id.pass_err_text;
      TextView passErrText = ViewBindings.findChildViewById(rootView, id);
      if (passErrText == null) {
        break missingId;
      }

      id = R.id.password_signup;
      EditText passwordSignup = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignup == null) {
        break missingId;
      }

      id = R.id.phone_err_text;
      TextView phoneErrText = ViewBindings.findChildViewById(rootView, id);
      if (phoneErrText == null) {
        break missingId;
      }

      id = R.id.phone_signup;
      EditText phoneSignup = ViewBindings.findChildViewById(rootView, id);
      if (phoneSignup == null) {
        break missingId;
      }

      // Typed as the Material button rather than a plain Button, so the layout must declare that
      // class or a subclass for this assignment to succeed.
      id = R.id.sign_up_btn;
      MaterialButton signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.term_check_signup;
      MaterialCheckBox termCheckSignup = ViewBindings.findChildViewById(rootView, id);
      if (termCheckSignup == null) {
        break missingId;
      }

      id = R.id.terms_and_policies_btn;
      TextView termsAndPoliciesBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPoliciesBtn == null) {
        break missingId;
      }

      // Reached only after all 21 lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a ScrollView.
      return new ActivitySignUpBinding((ScrollView) rootView, ageErrText, ageSignup, bloodErrText,
          bloodGroupSignup, confirmPassErrText, confirmPassSignup, emailErrText, emailSignup,
          fullNameErrText, fullnameSignup, imageView5, loginText, nicknameErrText, nicknameSignup,
          passErrText, passwordSignup, phoneErrText, phoneSignup, signUpBtn, termCheckSignup,
          termsAndPoliciesBtn);
    }
    // id still holds the last value assigned before the break, which is the failed lookup, so the
    // name resolved here is exactly the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
