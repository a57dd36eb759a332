/*
 * Wraps the contact_card layout so callers reach its four child views through typed fields instead
 * of repeated lookups. Both inflate overloads inflate the layout and hand the root to bind, which
 * looks up each child by id and builds the instance. bind can also be called directly on a view
 * inflated elsewhere. Every field is filled once in the private constructor and never reassigned,
 * so a binding stays tied to the view tree it was built from.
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

public final class ContactCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addContactButton;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final ImageView userIcon;

  /**
   * Private, so bind is the only way to get an instance, and bind passes in only views it has
   * checked are non-null.
   */
  private ContactCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addContactButton, @NonNull TextView contactName,
      @NonNull TextView contactNumber, @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.addContactButton = addContactButton;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for root from
    // parent without adding it. Attaching is done by hand below, so both paths end in bind with
    // the layout's own root.
    View root = inflater.inflate(R.layout.contact_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCardBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in this fixed order and stop at the first miss: if contact_name and user_icon
    // were both absent, the error names only contact_name.
    missingId: {
      id = R.id.add_contact_button;
      ImageButton addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_number;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even if all
      // four children were found.
      return new ContactCardBinding((ConstraintLayout) rootView, addContactButton, contactName,
          contactNumber, userIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
