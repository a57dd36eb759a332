/*
 * Binds the fragment_bluetooth_fragmnet layout, giving typed access to eight required views under
 * a ConstraintLayout root: a LinearLayout, an AppCompatButton, four TextViews, an ImageView and a
 * CardView. inflate builds the tree and forwards the root to bind, and bind can also wrap a root
 * inflated elsewhere. bind resolves the children by id in a fixed order, stops at the first one it
 * cannot find and throws a NullPointerException that names it. Otherwise it passes all eight to
 * the private constructor. Instances hold only these final references and keep no other state.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.R;

public final class FragmentBluetoothFragmnetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bleConncectedLayout;

  /**
   * Held as an AppCompatButton, so the view under connect_button must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton connectButton;

  @NonNull
  public final TextView connectedText;

  @NonNull
  public final TextView deviceAddressText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final ImageView imageView8;

  /**
   * Looked up under alvovex_ble_card, the seventh of the eight ids bind checks.
   */
  @NonNull
  public final CardView alvovexBleCard;

  @NonNull
  public final TextView textView3;

  /**
   * Takes the eight views plus the root, in the same order bind looks them up. Four of them are
   * TextViews, so swapping two TextView arguments would still compile but wire the wrong views.
   */
  private FragmentBluetoothFragmnetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bleConncectedLayout, @NonNull AppCompatButton connectButton,
      @NonNull TextView connectedText, @NonNull TextView deviceAddressText,
      @NonNull TextView deviceNameText, @NonNull ImageView imageView8,
      @NonNull CardView alvovexBleCard, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.bleConncectedLayout = bleConncectedLayout;
    this.connectButton = connectButton;
    this.connectedText = connectedText;
    this.deviceAddressText = deviceAddressText;
    this.deviceNameText = deviceNameText;
    this.imageView8 = imageView8;
    this.alvovexBleCard = alvovexBleCard;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothFragmnetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params and nothing
    // is attached; the caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothFragmnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here because passing true would make the inflater return parent
    // rather than the inflated root, and bind would then search the wrong view. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_bluetooth_fragmnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothFragmnetBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // The order is ble_conncected_layout, connect_button, connected_text, device_address_text,
    // device_name_text, imageView8, alvovex_ble_card, textView3. When connect_button is missing,
    // id holds connect_button and the other six are skipped.
    missingId: {
      id = R.id.ble_conncected_layout;
      LinearLayout bleConncectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (bleConncectedLayout == null) {
        break missingId;
      }

      id = R.id.connect_button;
      AppCompatButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.connected_text;
      TextView connectedText = ViewBindings.findChildViewById(rootView, id);
      if (connectedText == null) {
        break missingId;
      }

      id = R.id.device_address_text;
      TextView deviceAddressText = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddressText == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.alvovex_ble_card;
      CardView alvovexBleCard = ViewBindings.findChildViewById(rootView, id);
      if (alvovexBleCard == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. The cast to ConstraintLayout
      // still throws ClassCastException for a different root type.
      return new FragmentBluetoothFragmnetBinding((ConstraintLayout) rootView, bleConncectedLayout,
          connectButton, connectedText, deviceAddressText, deviceNameText, imageView8,
          alvovexBleCard, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, so callers see which id in
    // the layout is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
