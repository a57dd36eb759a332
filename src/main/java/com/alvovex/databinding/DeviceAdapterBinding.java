/*
 * Gives typed access to the four child views of the device_adapter layout, whose root must be a
 * MaterialCardView. The two inflate methods create the tree and delegate to bind. bind resolves
 * every child by id in a fixed order and builds the binding in one step, or throws on the first id
 * it cannot find. Each instance only holds references into its own view tree.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvovex.R;

public final class DeviceAdapterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView buttonConnect;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceMacAddress;

  @NonNull
  public final TextView deviceName;

  private DeviceAdapterBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView buttonConnect, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceMacAddress, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.deviceIcon = deviceIcon;
    this.deviceMacAddress = deviceMacAddress;
    this.deviceName = deviceName;
  }

  /**
   * Returns the root as a MaterialCardView rather than a plain View, so callers can use card
   * methods without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_adapter, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent was used above just for layout params, so
      // this is the one place where the root joins the hierarchy.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceAdapterBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // If both device_icon and device_name are missing, the lookup stops at device_icon, and that
    // is the only id the exception reports.
    missingId: {
      id = R.id.button_connect;
      ImageView buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_mac_address;
      TextView deviceMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddress == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // All four views are known to be non-null here. The cast fails with ClassCastException if
      // the layout root is some other view type.
      return new DeviceAdapterBinding((MaterialCardView) rootView, buttonConnect, deviceIcon,
          deviceMacAddress, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than as a null field, so no field
    // of a returned binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
