/*
 * Shows the signed-in user's trusted contacts, each row with number, name and a remove button.
 * Removing asks for confirmation, drops the contact from the adapter's list, redraws the rows,
 * then writes the whole remaining list to the user's "trusted" node in Firebase Realtime Database.
 * Only when that write succeeds is the contact also deleted by number from the offline SQLite
 * helper. On failure the error message is shown as a toast.
 */
package com.alvovex.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.SupportContactDataset;
import com.alvovex.R;

import java.util.ArrayList;

public class MainActivityContactAdapter extends RecyclerView.Adapter<MainActivityContactAdapter.adapterContact> {
    public static final String TAG = "ContactAdapter_main";
    private ArrayList<SupportContactDataset> contact;
    private Context context;
    private OfflineDBHelper helper;
    private FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Built when the adapter is constructed, so a user must already be signed in; if
     * getCurrentUser() returned null, getUid would throw and no adapter would be made.
     */
    private DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("users").child(auth.getCurrentUser().getUid()).child("trusted");

    public MainActivityContactAdapter(Context context, ArrayList<SupportContactDataset> contact){
        this.contact = contact;
        this.context = context;
    }

    @NonNull
    @Override
    public adapterContact onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.emergency_contact_row, parent, false);
            return new adapterContact(v);
        }catch (Exception ex){
            // Inflation errors are only logged, and the method then falls through to return null.
            Log.d(TAG, "onCreateViewHolder: "+ex.getMessage());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull adapterContact holder, int position) {

        try {
            SupportContactDataset contactDataset = contact.get(position);
            holder.phone.setText(contactDataset.getNumber());
            holder.name.setText(contactDataset.getName());
            // A new click listener is set on every bind, replacing the row's earlier one, and it
            // captures this binding's contactDataset rather than a position.
            holder.remove.setOnClickListener(view -> {
                new AlertDialog.Builder(context)
                        .setTitle("Are You sure?")
                        .setMessage("Are you sure that you want to delete this trusted contact?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // This is the adapter's own list, not a copy, so the removal also
                                // changes the list held by whoever passed it in.
                                ArrayList<SupportContactDataset> newContacts = contact;
                                newContacts.remove(newContacts.indexOf(contactDataset));
                                // The row disappears before the Firebase write finishes, so it
                                // stays removed locally even if the write fails.
                                notifyDataSetChanged();
                                // setValue replaces the entire trusted node with the remaining
                                // list in its current order, rather than deleting a single child.
                                reference.setValue(newContacts).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        // The SQLite entry is removed only after Firebase confirms
                                        // the write, matched by the contact's phone number.
                                        helper = new OfflineDBHelper(context);
                                        if (helper.deleteContact(contactDataset.getNumber())) Log.d("OFFLINEDB", "onSuccess: deleted");
                                        dialogInterface.dismiss();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // On failure only a toast is shown; the local list and the
                                        // SQLite row are left as they are.
                                        Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            });
        }catch (Exception ex){
            // Any exception while binding is logged and the row keeps whatever it showed from an
            // earlier binding.
            Log.d(TAG, "onBindViewHolder: "+ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return contact.size();
    }

    public class adapterContact extends RecyclerView.ViewHolder{
        TextView phone,name;
        ImageButton remove;

        public adapterContact(View view){
            super(view);
            phone = view.findViewById(R.id.contact_number_main);
            name = view.findViewById(R.id.contact_name_main);
            remove = view.findViewById(R.id.add_contact_button_main);
        }
    }
}
