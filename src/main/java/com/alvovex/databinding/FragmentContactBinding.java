/*
 * Wraps the views of the fragment_contact layout so callers get typed references instead of
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind. bind
 * finds each of the eight required children by ID and builds the binding through the private
 * constructor only when all of them are found. A missing child stops bind with a
 * NullPointerException naming that ID, so a half-filled binding is never returned, and the root
 * must be a LinearLayout for the cast to succeed.
 */
package com.alvovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvovex.R;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView allContactRecycler;

  @NonNull
  public final GridView emergencyContactGrid;

  @NonNull
  public final FloatingActionButton fabDone;

  @NonNull
  public final RecyclerView horiRecyclerContact;

  @NonNull
  public final LinearLayout noEmergencyContactDialog;

  @NonNull
  public final ImageView progressBar;

  @NonNull
  public final AppCompatEditText searchContact;

  @NonNull
  public final CardView textView12;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check.
   */
  private FragmentContactBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView allContactRecycler, @NonNull GridView emergencyContactGrid,
      @NonNull FloatingActionButton fabDone, @NonNull RecyclerView horiRecyclerContact,
      @NonNull LinearLayout noEmergencyContactDialog, @NonNull ImageView progressBar,
      @NonNull AppCompatEditText searchContact, @NonNull CardView textView12) {
    this.rootView = rootView;
    this.allContactRecycler = allContactRecycler;
    this.emergencyContactGrid = emergencyContactGrid;
    this.fabDone = fabDone;
    this.horiRecyclerContact = horiRecyclerContact;
    this.noEmergencyContactDialog = noEmergencyContactDialog;
    this.progressBar = progressBar;
    this.searchContact = searchContact;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent inflates the layout's root with no container to resolve its layout
    // attributes against, and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root while still letting a
    // non-null parent supply layout parameters; attaching is then done by hand below, so bind sees
    // the same view either way.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, while id still
    // holds the ID that was being sought. For example, if fab_done is absent, the first two
    // lookups succeed and id is left at R.id.fab_done.
    missingId: {
      id = R.id.all_contact_recycler;
      RecyclerView allContactRecycler = ViewBindings.findChildViewById(rootView, id);
      if (allContactRecycler == null) {
        break missingId;
      }

      id = R.id.emergency_contact_grid;
      GridView emergencyContactGrid = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactGrid == null) {
        break missingId;
      }

      id = R.id.fab_done;
      FloatingActionButton fabDone = ViewBindings.findChildViewById(rootView, id);
      if (fabDone == null) {
        break missingId;
      }

      id = R.id.hori_recycler_contact;
      RecyclerView horiRecyclerContact = ViewBindings.findChildViewById(rootView, id);
      if (horiRecyclerContact == null) {
        break missingId;
      }

      id = R.id.no_emergency_contact_dialog;
      LinearLayout noEmergencyContactDialog = ViewBindings.findChildViewById(rootView, id);
      if (noEmergencyContactDialog == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_contact;
      AppCompatEditText searchContact = ViewBindings.findChildViewById(rootView, id);
      if (searchContact == null) {
        break missingId;
      }

      id = R.id.textView12;
      CardView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentContactBinding((LinearLayout) rootView, allContactRecycler,
          emergencyContactGrid, fabDone, horiRecyclerContact, noEmergencyContactDialog, progressBar,
          searchContact, textView12);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
