/*
 * Gives typed access to the views of the fragment_profile_fragmnet layout: four text views, a glow
 * image, a language switch and two more text views. Inflating builds the layout and passes its
 * root to bind, which finds each child by ID in a fixed order and builds the binding only when
 * every one is present. Unlike the other children, linearLayout2 is not looked up. It is the root
 * itself, so the binding holds that view twice: once as the private root and once as a public
 * field.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.CustomViews.GlowEffectImageView;
import com.alvovex.R;

public final class FragmentProfileFragmnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView blood;

  @NonNull
  public final TextView cell;

  @NonNull
  public final TextView email;

  @NonNull
  public final GlowEffectImageView imageView11;

  @NonNull
  public final SwitchCompat languageSwitch;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14;

  private FragmentProfileFragmnetBinding(@NonNull LinearLayout rootView, @NonNull TextView age,
      @NonNull TextView blood, @NonNull TextView cell, @NonNull TextView email,
      @NonNull GlowEffectImageView imageView11, @NonNull SwitchCompat languageSwitch,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textView11,
      @NonNull TextView textView14) {
    this.rootView = rootView;
    this.age = age;
    this.blood = blood;
    this.cell = cell;
    this.email = email;
    this.imageView11 = imageView11;
    this.languageSwitch = languageSwitch;
    this.linearLayout2 = linearLayout2;
    this.textView11 = textView11;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileFragmnetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileFragmnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, which bind
    // needs. Attaching, when asked for, is done afterwards by addView, and parent must then not be
    // null.
    View root = inflater.inflate(R.layout.fragment_profile_fragmnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileFragmnetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A null lookup breaks out of this block with id still set to the failing ID. The lookups run
    // in the order below, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.blood;
      TextView blood = ViewBindings.findChildViewById(rootView, id);
      if (blood == null) {
        break missingId;
      }

      id = R.id.cell;
      TextView cell = ViewBindings.findChildViewById(rootView, id);
      if (cell == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.imageView11;
      GlowEffectImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.language_switch;
      SwitchCompat languageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitch == null) {
        break missingId;
      }

      // No lookup is needed because this is the root. The cast runs before the last two lookups,
      // so a root that is not a LinearLayout throws ClassCastException even when textView11 or
      // textView14 is also missing.
      LinearLayout linearLayout2 = (LinearLayout) rootView;

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      return new FragmentProfileFragmnetBinding((LinearLayout) rootView, age, blood, cell, email,
          imageView11, languageSwitch, linearLayout2, textView11, textView14);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
