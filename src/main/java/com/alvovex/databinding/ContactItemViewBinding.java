/*
 * Wraps the contact_item_view layout, a ConstraintLayout root holding two TextViews and an
 * ImageView, as typed fields. inflate creates the view tree and passes its root to bind. bind
 * finds each child below that root by id and either returns a filled binding or throws, naming the
 * first id it could not find. Instances hold no state beyond these view references.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.R;

public final class ContactItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactNameUwu;

  @NonNull
  public final TextView contactNumberUwu;

  @NonNull
  public final ImageView roundedImageViewRounded;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ContactItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactNameUwu, @NonNull TextView contactNumberUwu,
      @NonNull ImageView roundedImageViewRounded) {
    this.rootView = rootView;
    this.contactNameUwu = contactNameUwu;
    this.contactNumberUwu = contactNumberUwu;
    this.roundedImageViewRounded = roundedImageViewRounded;
  }

  /**
   * Satisfies ViewBinding, so code that accepts any ViewBinding can reach this root without
   * knowing the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes are not turned into layout params and
    // nothing is attached. The caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out here with id still set to that view's id, so the code after
    // the block runs only on a miss.
    missingId: {
      id = R.id.contact_name_uwu;
      TextView contactNameUwu = ViewBindings.findChildViewById(rootView, id);
      if (contactNameUwu == null) {
        break missingId;
      }

      id = R.id.contact_number_uwu;
      TextView contactNumberUwu = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberUwu == null) {
        break missingId;
      }

      id = R.id.roundedImageViewRounded;
      // findChildViewById is generic, so a view found under this id that is not an ImageView
      // throws ClassCastException at this assignment rather than counting as missing.
      ImageView roundedImageViewRounded = ViewBindings.findChildViewById(rootView, id);
      if (roundedImageViewRounded == null) {
        break missingId;
      }

      return new ContactItemViewBinding((ConstraintLayout) rootView, contactNameUwu,
          contactNumberUwu, roundedImageViewRounded);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
