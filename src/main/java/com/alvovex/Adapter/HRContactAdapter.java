/*
 * Fills a horizontal RecyclerView of contact cards, each showing a ContactDataset's name, number
 * and an avatar in a GlowEffectImageView. The avatar comes from a content URI stored in the
 * "contact" SharedPreferences under the contact's name. It is decoded on the bind call itself and
 * set straight on the view, without an image library. Taps go to the listener registered through
 * setOnItemClickListener, together with the tapped ContactDataset.
 */
package com.alvovex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovex.CustomViews.GlowEffectImageView;
import com.alvovex.Datasets.ContactDataset;
import com.alvovex.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HRContactAdapter extends RecyclerView.Adapter<HRContactAdapter.ViewHolder>
{
    private List<ContactDataset> contactList;
    private Context context;
    private OnItemClickListener listener;

    public HRContactAdapter(List<ContactDataset> contactList, Context context)
    {
        this.contactList = contactList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflating against parent with attachToRoot false keeps the row's XML layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_contact_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        ContactDataset contact = contactList.get(position);
        holder.nameTextView.setText(contact.getName());
        holder.phoneNumberTextView.setText(contact.getNumber());

        SharedPreferences sharedPreferences = context.getSharedPreferences("contact", Context.MODE_PRIVATE);

        // The key is the display name, so two contacts with the same name share one saved avatar.
        String uriString = sharedPreferences.getString(contactList.get(position).getName(),null);
        if (uriString != null){
            Log.d("ContactFragment","onBindViewHolder: uriString is not null for "+ contactList.get(position).getName() +" at "+position+" position");
            Uri uri = Uri.parse(uriString);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream inputStream = null;
            try {
                // A missing or unreadable URI leaves the stream null; decodeStream then returns
                // null and the view is given a null bitmap.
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
            holder.imageView.setImageBitmap(bitmap);
        }else {
            // Without a stored avatar a recycled row shows the layout's contact icon again.
            holder.imageView.setImageResource(R.drawable.contact_ic);
        }

    }

    @Override
    public int getItemCount()
    {
        return contactList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public GlowEffectImageView imageView;
        public TextView nameTextView;
        public TextView phoneNumberTextView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.hori_glow_image);
            nameTextView = itemView.findViewById(R.id.hori_contact_name);
            phoneNumberTextView = itemView.findViewById(R.id.hori_contact_number);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null)
                    {
                        // The position is read at tap time, and NO_POSITION, e.g. while the item
                        // is being removed, is skipped so the list is never indexed with it.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                        {
                            listener.onItemClick(contactList.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * The click handler reads this field on every tap, so the latest listener set applies and null
     * turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(ContactDataset contact);
    }
}
