/*
 * Binds one cell of a grid of contacts: an image and a name inside a LinearLayout root. Inflating
 * creates the grid_contact_item layout, and bind finds both children by ID. It returns a binding
 * only when both exist, and otherwise throws a NullPointerException naming the missing one.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.alvovex.R;

public final class GridContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView contactImageGrid;

  @NonNull
  public final TextView contactNameGrid;

  private GridContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView contactImageGrid, @NonNull TextView contactNameGrid) {
    this.rootView = rootView;
    this.contactImageGrid = contactImageGrid;
    this.contactNameGrid = contactNameGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is the cell itself; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.grid_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridContactItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // The two lookups run in order: if contact_image_grid is missing, contact_name_grid is never
    // checked and id stays at the image's ID.
    missingId: {
      id = R.id.contact_image_grid;
      ShapeableImageView contactImageGrid = ViewBindings.findChildViewById(rootView, id);
      if (contactImageGrid == null) {
        break missingId;
      }

      id = R.id.contact_name_grid;
      TextView contactNameGrid = ViewBindings.findChildViewById(rootView, id);
      if (contactNameGrid == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new GridContactItemBinding((LinearLayout) rootView, contactImageGrid, contactNameGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
