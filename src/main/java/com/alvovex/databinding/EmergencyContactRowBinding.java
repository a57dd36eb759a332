/*
 * Binds the emergency_contact_row layout: a ConstraintLayout root with five required children, one
 * of them a MaterialCardView, each exposed as a public final field. Callers either inflate the
 * layout through one of the two inflate methods or pass an existing root to bind. Both paths end
 * in the same lookup. bind checks the children one by one and builds the binding only once all
 * five are found, so a partly filled binding cannot exist.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvovex.R;

public final class EmergencyContactRowBinding implements ViewBinding {
  /**
   * The root is not one of the looked-up children; it is the view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addContactButtonMain;

  @NonNull
  public final TextView contactNameMain;

  @NonNull
  public final TextView contactNumberMain;

  /**
   * Unlike the root, this card is a child view found under its own id, materialCardView.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ImageView userIconMain;

  /**
   * Private, so instances come only from bind, which supplies the views in this parameter order.
   */
  private EmergencyContactRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addContactButtonMain, @NonNull TextView contactNameMain,
      @NonNull TextView contactNumberMain, @NonNull MaterialCardView materialCardView,
      @NonNull ImageView userIconMain) {
    this.rootView = rootView;
    this.addContactButtonMain = addContactButtonMain;
    this.contactNameMain = contactNameMain;
    this.contactNumberMain = contactNumberMain;
    this.materialCardView = materialCardView;
    this.userIconMain = userIconMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's own layout attributes are dropped
    // and the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emergency_contact_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyContactRowBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Five lookups run in order: add_contact_button_main, contact_name_main, contact_number_main,
    // materialCardView, user_icon_main. A miss at the third leaves id equal to
    // contact_number_main, and the last two are never searched.
    missingId: {
      id = R.id.add_contact_button_main;
      ImageButton addContactButtonMain = ViewBindings.findChildViewById(rootView, id);
      if (addContactButtonMain == null) {
        break missingId;
      }

      id = R.id.contact_name_main;
      TextView contactNameMain = ViewBindings.findChildViewById(rootView, id);
      if (contactNameMain == null) {
        break missingId;
      }

      id = R.id.contact_number_main;
      TextView contactNumberMain = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberMain == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      // Declaring MaterialCardView here means a view of another type under this id throws
      // ClassCastException instead of being treated as missing.
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.user_icon_main;
      ImageView userIconMain = ViewBindings.findChildViewById(rootView, id);
      if (userIconMain == null) {
        break missingId;
      }

      return new EmergencyContactRowBinding((ConstraintLayout) rootView, addContactButtonMain,
          contactNameMain, contactNumberMain, materialCardView, userIconMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name, so a missing user_icon_main yields
    // text ending in id/user_icon_main.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
