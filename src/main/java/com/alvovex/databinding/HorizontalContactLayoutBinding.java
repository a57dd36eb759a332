/*
 * Binds the views of a horizontal contact entry: a name, a number and a glow image inside a
 * LinearLayout root. The inflate overloads produce the horizontal_contact_layout view and pass it
 * to bind. bind looks up the three children in a fixed order and either returns a fully populated
 * binding or throws a NullPointerException naming the first ID it could not find.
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

import com.alvovex.CustomViews.GlowEffectImageView;
import com.alvovex.R;

public final class HorizontalContactLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView horiContactName;

  @NonNull
  public final TextView horiContactNumber;

  @NonNull
  public final GlowEffectImageView horiGlowImage;

  private HorizontalContactLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView horiContactName, @NonNull TextView horiContactNumber,
      @NonNull GlowEffectImageView horiGlowImage) {
    this.rootView = rootView;
    this.horiContactName = horiContactName;
    this.horiContactNumber = horiContactNumber;
    this.horiGlowImage = horiGlowImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to resolve its layout attributes against; the
    // three-argument form takes a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_contact_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalContactLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // On a failed lookup the break skips the constructor call, and id still names the view being
    // sought when control reaches the error code.
    missingId: {
      id = R.id.hori_contact_name;
      TextView horiContactName = ViewBindings.findChildViewById(rootView, id);
      if (horiContactName == null) {
        break missingId;
      }

      id = R.id.hori_contact_number;
      TextView horiContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (horiContactNumber == null) {
        break missingId;
      }

      id = R.id.hori_glow_image;
      GlowEffectImageView horiGlowImage = ViewBindings.findChildViewById(rootView, id);
      if (horiGlowImage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new HorizontalContactLayoutBinding((LinearLayout) rootView, horiContactName,
          horiContactNumber, horiGlowImage);
    }
    // getResourceName gives the full resource name, so the message identifies the layout element
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
