/*
 * Backs an adapter-driven list widget with contact cards, each showing a ContactDataset's name and
 * number. The superclass gets the same list, so its count follows that list, while getView reads
 * the list directly by position.
 */
package com.alvovex.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvovex.Datasets.ContactDataset;
import com.alvovex.R;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter<ContactDataset> {
    private final ArrayList<ContactDataset> contact;
    private final Context context;

    public ContactListAdapter(Context context, ArrayList<ContactDataset> contact) {
        super(context, R.layout.main_act_contact_card, contact);
        this.contact = contact;
        this.context = context;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new card is inflated on each call and convertView is not used, which is why the
        // ViewHolder and InflateParams lint warnings are suppressed here.
        @SuppressLint("ViewHolder") View contactListLayout = View.inflate(context,R.layout.main_act_contact_card,null);
        TextView name = contactListLayout.findViewById(R.id.contact_name_main);
        TextView number = contactListLayout.findViewById(R.id.contact_number_main);
        name.setText(contact.get(position).getName());
        number.setText(contact.get(position).getNumber());
        return contactListLayout;
    }
}
