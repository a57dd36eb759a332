/*
 * Binds a contact card: name and number text, a delete button and a user icon inside a
 * ConstraintLayout root. Inflating creates the main_act_contact_card layout and hands its root to
 * bind. bind checks the four children in order and constructs the binding only when all are found,
 * so every public field is non-null on a returned instance.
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

import com.alvovex.R;

public final class MainActContactCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactNameMain;

  @NonNull
  public final TextView contactNumberMain;

  @NonNull
  public final ImageButton deleteContactButton;

  @NonNull
  public final ImageView userIconMain;

  /**
   * Reachable only from bind, after each argument has passed its null check.
   */
  private MainActContactCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactNameMain, @NonNull TextView contactNumberMain,
      @NonNull ImageButton deleteContactButton, @NonNull ImageView userIconMain) {
    this.rootView = rootView;
    this.contactNameMain = contactNameMain;
    this.contactNumberMain = contactNumberMain;
    this.deleteContactButton = deleteContactButton;
    this.userIconMain = userIconMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActContactCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned here is the card root, because attaching is done separately below rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.main_act_contact_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActContactCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any null lookup breaks to the code after this block, with id left at that view's ID. For
    // example, a missing user_icon_main means the first three lookups passed.
    missingId: {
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

      id = R.id.delete_contact_button;
      // The generic lookup is cast to ImageButton on assignment, so a view with this ID of another
      // type throws ClassCastException here.
      ImageButton deleteContactButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteContactButton == null) {
        break missingId;
      }

      id = R.id.user_icon_main;
      ImageView userIconMain = ViewBindings.findChildViewById(rootView, id);
      if (userIconMain == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MainActContactCardBinding((ConstraintLayout) rootView, contactNameMain,
          contactNumberMain, deleteContactButton, userIconMain);
    }
    // Reached only through a break; the resource name of the last ID tried goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
