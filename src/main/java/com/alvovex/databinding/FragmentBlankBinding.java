/*
 * Binds the fragment_blank layout, a ConstraintLayout root whose fourteen required children range
 * from plain TextViews and LinearLayouts to a RecyclerView, two CardViews, CircularProgressBar and
 * SmoothPercentageView. The inflate overloads create the tree and pass its root to bind. bind
 * resolves every child by id in a fixed order and hands all fourteen to the private constructor at
 * once. A binding either holds every view or is never created: the first missing id aborts with a
 * NullPointerException naming it. Fields are final, so a binding stays tied to one view tree for
 * its whole life.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvovex.CustomViews.CircularProgressBar;
import com.alvovex.CustomViews.SmoothPercentageView;
import com.alvovex.R;

public final class FragmentBlankBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, so when inflate is used it is the inflated
   * layout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonBleConnected;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout cardsContainer;

  /**
   * Typed as CircularProgressBar, so the view under circularProgressBar_1 must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressBar circularProgressBar1;

  /**
   * Only the RecyclerView reference is held here; this binding sets no adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView emergencyContactDashboard;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final CardView locationCard;

  @NonNull
  public final LinearLayout noEmergencyContactDialog;

  /**
   * Typed as SmoothPercentageView, so the view under percentageView must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final SmoothPercentageView percentageView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView triggerUsage;

  @NonNull
  public final TextView trustedContacts;

  /**
   * Parameter order matches the order in which bind looks the views up. Swapping two same-typed
   * arguments, such as any of the five TextViews, would still compile but put the wrong view in a
   * field.
   */
  private FragmentBlankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonBleConnected, @NonNull CardView cardView,
      @NonNull LinearLayout cardsContainer, @NonNull CircularProgressBar circularProgressBar1,
      @NonNull RecyclerView emergencyContactDashboard, @NonNull ImageView imageView3,
      @NonNull LinearLayout linearLayout1, @NonNull CardView locationCard,
      @NonNull LinearLayout noEmergencyContactDialog, @NonNull SmoothPercentageView percentageView,
      @NonNull TextView textView1, @NonNull TextView textView10, @NonNull TextView triggerUsage,
      @NonNull TextView trustedContacts) {
    this.rootView = rootView;
    this.buttonBleConnected = buttonBleConnected;
    this.cardView = cardView;
    this.cardsContainer = cardsContainer;
    this.circularProgressBar1 = circularProgressBar1;
    this.emergencyContactDashboard = emergencyContactDashboard;
    this.imageView3 = imageView3;
    this.linearLayout1 = linearLayout1;
    this.locationCard = locationCard;
    this.noEmergencyContactDialog = noEmergencyContactDialog;
    this.percentageView = percentageView;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.triggerUsage = triggerUsage;
    this.trustedContacts = trustedContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root's layout attributes, but attachToRoot stays
    // false. Adding happens only when attachToParent is true, and in both cases bind runs on the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlankBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Fourteen lookups in a row. Each assigns id before searching, so a break leaves id pointing
    // at the view that was not found.
    missingId: {
      id = R.id.button_ble_connected;
      TextView buttonBleConnected = ViewBindings.findChildViewById(rootView, id);
      if (buttonBleConnected == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cards_container;
      LinearLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.circularProgressBar_1;
      CircularProgressBar circularProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar1 == null) {
        break missingId;
      }

      id = R.id.emergency_contact_dashboard;
      // findChildViewById searches the children of rootView, so the root's own id is never matched
      // here.
      RecyclerView emergencyContactDashboard = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactDashboard == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linear_layout_1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.location_card;
      CardView locationCard = ViewBindings.findChildViewById(rootView, id);
      if (locationCard == null) {
        break missingId;
      }

      id = R.id.no_emergency_contact_dialog;
      LinearLayout noEmergencyContactDialog = ViewBindings.findChildViewById(rootView, id);
      if (noEmergencyContactDialog == null) {
        break missingId;
      }

      id = R.id.percentageView;
      SmoothPercentageView percentageView = ViewBindings.findChildViewById(rootView, id);
      if (percentageView == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // An example of the early exit: if text_view_1 were absent, the block breaks at the lookup
      // above, and textView10, trigger_usage and trusted_contacts are never searched.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.trigger_usage;
      TextView triggerUsage = ViewBindings.findChildViewById(rootView, id);
      if (triggerUsage == null) {
        break missingId;
      }

      id = R.id.trusted_contacts;
      TextView trustedContacts = ViewBindings.findChildViewById(rootView, id);
      if (trustedContacts == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast still requires the root to be a
      // ConstraintLayout.
      return new FragmentBlankBinding((ConstraintLayout) rootView, buttonBleConnected, cardView,
          cardsContainer, circularProgressBar1, emergencyContactDashboard, imageView3,
          linearLayout1, locationCard, noEmergencyContactDialog, percentageView, textView1,
          textView10, triggerUsage, trustedContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing percentageView yields a message ending in id/percentageView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
