/*
 * Binds the added_contact_item layout: a LinearLayout root with one TextView child,
 * added_contact_name. inflate builds the tree and passes it to bind. bind finds that child and
 * returns an instance exposing it, or throws naming the id when the child is absent.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.R;

public final class AddedContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null on every instance that bind returns, because a failed lookup throws before the
   * constructor runs.
   */
  @NonNull
  public final TextView addedContactName;

  private AddedContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addedContactName) {
    this.rootView = rootView;
    this.addedContactName = addedContactName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout params sized for that parent even when
    // attachToParent is false and the caller adds the view later.
    View root = inflater.inflate(R.layout.added_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddedContactItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.added_contact_name;
      TextView addedContactName = ViewBindings.findChildViewById(rootView, id);
      if (addedContactName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top element of the layout is not a LinearLayout.
      return new AddedContactItemBinding((LinearLayout) rootView, addedContactName);
    }
    // id still holds added_contact_name here, the only lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
