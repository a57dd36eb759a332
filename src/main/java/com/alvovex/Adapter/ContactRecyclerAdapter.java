/*
 * Binds a list of ContactDataset entries into RecyclerView rows with name, number and a round
 * avatar. Each bind also opens the offline SQLite helper and reads its cursor at the same
 * position, only to log the stored number. It then looks up an avatar content URI saved in the
 * "contact" SharedPreferences under the contact's name and decodes it into a bitmap for Glide. Row
 * taps go to the listener set with setOnItemClickListener, which receives the tapped
 * ContactDataset.
 */
package com.alvovex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.ContactDataset;
import com.alvovex.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactRecyclerAdapter extends RecyclerView.Adapter<ContactRecyclerAdapter.contactViewHolder>{
    /**
     * Null until setOnItemClickListener is called; taps before then are only logged.
     */
    private OnItemClickListener mListener;
    private Context context;
    private List<ContactDataset> contactDataset;

    public ContactRecyclerAdapter(Context context, List<ContactDataset> contactDataset){
        this.context = context;
        this.contactDataset = contactDataset;
    }

    public void  setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public contactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convert = View.inflate(context, R.layout.contact_item_view,null);
        return new contactViewHolder(convert);
    }

    @Override
    public void onBindViewHolder(@NonNull contactViewHolder holder, int position) {
        TextView name = holder.name, number = holder.number;
        name.setText(contactDataset.get(position).getName());
        number.setText(contactDataset.get(position).getNumber());
        SharedPreferences sharedPreferences = context.getSharedPreferences("contact", Context.MODE_PRIVATE);

        // Logs the number stored in the offline SQLite DB at this position.
        OfflineDBHelper dbHelper = new OfflineDBHelper(context);
        Cursor cursor = dbHelper.getData();
        // The cursor is not tied to the list, so with 3 database rows and position 5
        // moveToPosition fails and the fallback message is logged instead.
        if (cursor.moveToPosition(position)) Log.d("Number", "onBindViewHolder: " + cursor.getString(cursor.getColumnIndex("number"))); else Log.d("Number", "onBindViewHolder: Kaam kore nai");
        // A new helper and cursor are opened on every bind, so both are closed right here.
        cursor.close();
        dbHelper.close();

        // This is null when no avatar has been saved for this name. The avatar view then shows the
        // layout's contact icon again, not what an earlier binding put there.
        String uriString = sharedPreferences.getString(contactDataset.get(position).getName(),null);
        if (uriString != null){
            Log.d("ContactFragment","onBindViewHolder: uriString is not null for "+ contactDataset.get(position).getName() +" at "+position+" position\n"+uriString);
            Uri uri = Uri.parse(uriString);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream inputStream = null;
            try {
                // If the URI can't be opened the stream stays null; decodeStream then returns null
                // and Glide is handed a null bitmap.
                inputStream = context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            try {
                // The stream is closed after decoding whether or not a bitmap came out; a failed
                // close is only printed.
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(context).load(bitmap).circleCrop().into(holder.avatar);
        }else {
            // Clearing cancels any Glide load still pending on this recycled view, so a late
            // result can't overwrite the default icon set next.
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.contact_ic);
        }

    }

    @Override
    public int getItemCount() {
        return contactDataset.size();
    }

    public class contactViewHolder extends RecyclerView.ViewHolder {
        private TextView name,number;
        private ImageView avatar;

        public contactViewHolder(View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.contact_name_uwu);
            number = itemView.findViewById(R.id.contact_number_uwu);
            avatar = itemView.findViewById(R.id.roundedImageViewRounded);

            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    // The position is read at tap time rather than captured at bind time, and
                    // NO_POSITION, e.g. right after the item was removed, is skipped so get is
                    // never called with it.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(contactDataset.get(position));
                    }
                }else {
                    Log.d("ContactFragment", "contactViewHolder: mListener is null");
                }
            });
        }
    }

    /**
     * Row-tap callback; it receives the list element at the tapped position.
     */
    public interface OnItemClickListener {
        void onItemClick(ContactDataset contactDataset);
    }
}
