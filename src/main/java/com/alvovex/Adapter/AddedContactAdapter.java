/*
 * Shows a list of plain strings in a RecyclerView, one added_contact_item row per string, with the
 * string in the row's name TextView. The adapter keeps the list reference it was given and reads
 * it by position on each bind, so the caller's later changes show after a notify call.
 */
package com.alvovex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovex.R;

import java.util.ArrayList;

public class AddedContactAdapter extends RecyclerView.Adapter<AddedContactAdapter.viewholder>{
    private ArrayList<String> name;
    private Context context;

    public AddedContactAdapter(ArrayList<String> name, Context context){
        this.name = name;
        this.context = context;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout params from the XML are not applied.
        View convert = View.inflate(parent.getContext(),R.layout.added_contact_item,null);
        return new viewholder(convert);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        holder.name.setText(name.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return name == null ? 0 : name.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {
        private TextView name;
        public viewholder(View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.added_contact_name);
        }
    }
}
