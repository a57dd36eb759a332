/*
 * The fragment keeps two lists. The phone's contacts are read from the contacts provider on a
 * background thread, and the emergency picks are seeded on that same thread from OfflineDBHelper.
 * Tapping a contact adds it to the picks if it is new and fewer than 10 are held; tapping a pick
 * removes it. Typing in the search box filters contacts by name and builds a fresh adapter, so the
 * TextWatcher sets the click handlers again around every change. addToDatabase runs from the done
 * button, onPause and onDestroy, but does nothing until loadFromDatabase has set loaded.
 */
package com.alvovex.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.alvovex.Adapter.ContactRecyclerAdapter;
import com.alvovex.Adapter.HRContactAdapter;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.ContactDataset;
import com.alvovex.Datasets.SupportContactDataset;
import com.alvovex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists the phone's contacts and lets the user pick up to 10 emergency contacts. The picked list
 * is rewritten to the local OfflineDBHelper table and to Firebase under users/<uid>/trusted
 * whenever the fragment pauses or is destroyed, once the saved list has been loaded.
 */
public class ContactFragment extends Fragment{

    private RecyclerView allContacts, emergency;
    /**
     * A Vector because the loader thread adds to it while the UI thread reads it; each single call
     * is synchronized.
     */
    private List<ContactDataset> contactDataset;
    /**
     * Filled by loadFromDatabase on the loader thread and changed by taps on the UI thread.
     * Duplicate checks use ContactDataset's equals.
     */
    private List<ContactDataset> emergencyDataset;
    private ContactRecyclerAdapter contactRecyclerAdapter;
    /**
     * The adapter is created twice in onCreateView; the listeners end up on the second instance.
     */
    private HRContactAdapter gridAdapter;
    private FloatingActionButton addContact;
    private FirebaseDatabase database;
    private FirebaseAuth auth;
    private LinearLayout noContacts;
    private RecyclerView gridView;
    private ImageView progressBar;
    private Context context;
    private Activity activity;
    private EditText search;
    private String TAG = "ContactFragment";
    // Set once loadFromDatabase has read the saved list; until then addToDatabase stores nothing.
    private volatile boolean loaded;


    /**
     * The framework makes the fragment again with this constructor when it recreates it.
     */
    public ContactFragment() {
    }

    /**
     * Context and activity are held because the background loader thread and the click handlers
     * use them; onCreate takes them again from the activity the fragment is attached to.
     */
    public ContactFragment(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These overwrite whatever the two-argument constructor stored. From here on, both refer
        // to the host the fragment is attached to.
        context = requireContext();
        activity = requireActivity();

        database = FirebaseDatabase.getInstance();
        auth = FirebaseAuth.getInstance();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        noContacts = rootView.findViewById(R.id.no_emergency_contact_dialog);

        noContacts.setVisibility(View.GONE);

        allContacts = rootView.findViewById(R.id.all_contact_recycler);

        contactDataset = new Vector<>();

        addContact = rootView.findViewById(R.id.fab_done);

        emergencyDataset = new Vector<>();



        gridView = rootView.findViewById(R.id.hori_recycler_contact);

        // This first adapter is replaced by the one created further down, before any listener is
        // set.
        gridAdapter = new HRContactAdapter(emergencyDataset, context);

        LinearLayoutManager horiLayout = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        gridView.setLayoutManager(horiLayout);

        gridView.setAdapter(gridAdapter);



        contactRecyclerAdapter = new ContactRecyclerAdapter(context, contactDataset);

        allContacts.setAdapter(contactRecyclerAdapter);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);

        allContacts.setLayoutManager(layoutManager);

        // A second adapter over the same emergencyDataset replaces the one set above.
        gridAdapter = new HRContactAdapter(emergencyDataset, context);

        gridView.setAdapter(gridAdapter);

        // Create a new CircularProgressDrawable instance
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setColorFilter(getResources().getColor(R.color.teal_200), PorterDuff.Mode.SRC_IN);
        progressDrawable.setStrokeWidth(7.5f); // Set the thickness of the progress bar
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();

        // The contact list stays hidden behind the spinner until loadPhoneContacts reveals it.
        allContacts.setVisibility(View.GONE);

        progressBar = rootView.findViewById(R.id.progress_bar);

        progressBar.setImageDrawable(progressDrawable);

        // The loader waits 400 ms and then loads the saved picks before the phone contacts. An
        // interrupted sleep is logged, and loading goes ahead anyway.
        new Thread(()->{
            try{
                Thread.sleep(400);

            }catch (InterruptedException e) {
                e.printStackTrace();

            }
            // This runs whether or not READ_CONTACTS is granted, so loaded becomes true even when
            // the contacts cannot be read.
            loadFromDatabase();

            // The contacts provider refuses the query while READ_CONTACTS is not granted.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) loadPhoneContacts();
        }).start();

        // Code 99 has no result handler in this class. When permission has to be requested, this
        // view gets no click handlers and no search watcher, and the spinner stays up because
        // loadPhoneContacts is skipped.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
            //When permission is not granted
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 99);
        }else{
            if(contactRecyclerAdapter != null){
            Log.d(TAG, "onCreateView: All contact Adapter not null");
                contactRecyclerAdapter.setOnItemClickListener(new ContactRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ContactDataset contactData) {
                        System.out.println(contactData.getName());
                        // Rejects a tap when an equal contact is already picked. With 10 picks
                        // held, an 11th new tap only shows the limit toast.
                        if(!emergencyDataset.contains(contactData)){
                            if(emergencyDataset.size() < 10){
                                emergencyDataset.add(contactData);
                                gridAdapter.notifyDataSetChanged();
                                Log.d(TAG, "onItemClick: Contact added to emergency list " + contactData.getName());
                            }else{
                                Toast.makeText(context, "You can only add 10 contacts", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(context, "Contact already added", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                gridAdapter.setOnItemClickListener(new HRContactAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ContactDataset contactData) {
                        // remove(Object) drops the first pick that equals the tapped one.
                        emergencyDataset.remove(contactData);
                        gridAdapter.notifyDataSetChanged();

                    }
                });

                // A manual save; it still does nothing before loaded is set.
                addContact.setOnClickListener(view -> addToDatabase());


                search = rootView.findViewById(R.id.search_contact);
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // This sets handlers on the adapter that onTextChanged is about to
                        // replace. The grid adapter is the same instance each time, so resetting
                        // it changes nothing.
                        contactRecyclerAdapter.setOnItemClickListener(new ContactRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ContactDataset contactData) {
                                System.out.println(contactData.getName());
                                if(!emergencyDataset.contains(contactData)){
                                    if(emergencyDataset.size() < 10){
                                        emergencyDataset.add(contactData);
                                        gridAdapter.notifyDataSetChanged();
                                        Log.d(TAG, "beforeText Change: Contact added to emergency list " + contactData.getName());
                                    }else{
                                        Toast.makeText(context, "You can only add 10 contacts", Toast.LENGTH_SHORT).show();
                                    }

                                }else{
                                    Toast.makeText(context, "Contact already added", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        gridAdapter.setOnItemClickListener(new HRContactAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ContactDataset contactData) {
                                emergencyDataset.remove(contactData);
                                gridAdapter.notifyDataSetChanged();

                            }
                        });

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // A case-insensitive substring match on the name: "an" keeps both "Anna"
                        // and "Dan". Empty text restores the full list.
                        if(charSequence.length() > 0){
                            List<ContactDataset> queryData = new ArrayList<>();
                            for(ContactDataset data: contactDataset){
                                if(data.getName().toLowerCase().contains(charSequence.toString().toLowerCase())){
                                    queryData.add(data);
                                }
                            }
                            Log.d(TAG, "onTextChanged: Query size " + queryData.size() + " " + charSequence);
                            // Every keystroke builds a new adapter with no click listener;
                            // afterTextChanged attaches one.
                            contactRecyclerAdapter = new ContactRecyclerAdapter(context, queryData);
                            allContacts.setAdapter(contactRecyclerAdapter);
                            contactRecyclerAdapter.notifyDataSetChanged();
                        }else{
                            contactRecyclerAdapter = new ContactRecyclerAdapter(context, contactDataset);
                            allContacts.setAdapter(contactRecyclerAdapter);
                            contactRecyclerAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after onTextChanged, so the handler lands on the new filtered
                        // adapter and taps keep working on the results.
                        contactRecyclerAdapter.setOnItemClickListener(new ContactRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ContactDataset contactData) {
                                System.out.println(contactData.getName());
                                if(!emergencyDataset.contains(contactData)){
                                    if(emergencyDataset.size() < 10){
                                        emergencyDataset.add(contactData);
                                        gridAdapter.notifyDataSetChanged();
                                        Log.d(TAG, "onItemClick: Contact added to emergency list " + contactData.getName());
                                    }else{
                                        Toast.makeText(context, "You can only add 10 contacts", Toast.LENGTH_SHORT).show();
                                    }

                                }else{
                                    Toast.makeText(context, "Contact already added", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        gridAdapter.setOnItemClickListener(new HRContactAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ContactDataset contactData) {
                                emergencyDataset.remove(contactData);
                                gridAdapter.notifyDataSetChanged();

                            }
                        });
                    }
                });
            }else{
                Log.d(TAG, "onCreateView: All contact Adapter null");

            }



        }

        return rootView;
    }

    /**
     * Runs on the caller's thread, which is the UI thread for all three callers. It expects a
     * signed-in Firebase user, because getCurrentUser() is used directly.
     */
    public void addToDatabase(){
        // Before the saved list is loaded, the picks would replace it with fewer or none.
        if(!loaded) return;
        List<SupportContactDataset> emergencyData = new ArrayList<>();
        for(ContactDataset data: emergencyDataset){
            SupportContactDataset supportContactDataset = new SupportContactDataset();
            supportContactDataset.setName(data.getName());
            supportContactDataset.setNumber(data.getNumber());
            emergencyData.add(supportContactDataset);
        }
        OfflineDBHelper dbHelper = new OfflineDBHelper(context);
        ArrayList<String> contactList= new ArrayList<>();

        // Column 0 of the local table holds the number, the same column loadFromDatabase reads as
        // the number.
        Cursor data = dbHelper.getData();
        if(data.getColumnCount()>0){
            while(data.moveToNext()){
                contactList.add(data.getString(0));
                Log.d("LOCATIONDATA", "onCreate: "+ data.getString(0));
            }
        }
        data.close();

        // Every stored number is deleted before the picks are inserted, so the table ends up
        // holding exactly the current picks.
        for(String number: contactList){
            dbHelper.deleteContact(number);
        }
        for(ContactDataset contact: emergencyDataset){
            dbHelper.addContact(contact.getNumber(), contact.getName());
        }

        // The whole list overwrites users/<uid>/trusted. The write completes in the background,
        // and only success or failure is logged.
        database.getReference().child("users").child(auth.getCurrentUser().getUid()).child("trusted").setValue(emergencyData).addOnCompleteListener(
                task -> {
                    Log.d(TAG, "addToDatabase: Added to database");
                }
        );


    }
    @SuppressLint("NotifyDataSetChanged")
    public void loadFromDatabase(){
        OfflineDBHelper dbHelper = new OfflineDBHelper(context);
        Cursor data = dbHelper.getData();
        if(data.getColumnCount()>0) {
            while (data.moveToNext()) {
                ContactDataset contact = new ContactDataset();
                contact.setName(data.getString(1));
                contact.setNumber(data.getString(0));
                if(!emergencyDataset.contains(contact)){
                    emergencyDataset.add(contact);
                    Log.d(TAG, "loadFromDatabase: Added " + contact.getName() +" "+ contact.getNumber());
                }else{
                    Log.d(TAG, "loadFromDatabase: Already contains contact " + contact.getName() +" " + contact.getNumber());
                }

            }
            // Adapter changes must reach the RecyclerView on the UI thread, so the notify is
            // posted there.
            activity.runOnUiThread(()->{
                gridAdapter.notifyDataSetChanged();
            });

        }
        data.close();
        // Set even when the table is empty. Because the field is volatile, a later pause on the UI
        // thread sees the write.
        loaded = true;


    }

    /**
     * Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers becomes
     * two entries unless ContactDataset's equals treats them as equal.
     */
    public void loadPhoneContacts(){
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));


                // Entries equal to one already listed are skipped.
                if(!contactDataset.contains(new ContactDataset(name, number, photo))){
                    contactDataset.add(new ContactDataset(name, number, photo));
                    if(photo != null){
                        // Photos are keyed by display name in the "contact" preferences. For two
                        // contacts named "Sam", the photo read last is the one kept.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("contact", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(name, photo);
                        editor.apply();

                    }

                }

            }
            // The list is shown only once every row has been read.
            activity.runOnUiThread(()->{
                contactRecyclerAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                allContacts.setVisibility(View.VISIBLE);

            });



        }else{
            // A null or empty cursor shows the no-contacts panel instead of the list.
            activity.runOnUiThread(()->{
                progressBar.setVisibility(View.GONE);
                allContacts.setVisibility(View.GONE);
                noContacts.setVisibility(View.VISIBLE);
            });


        }
        if(cursor != null) cursor.close();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has normally saved already; this writes the same list again.
        addToDatabase();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whenever the screen is left or the app goes to the background, provided the saved
        // list has loaded.
        addToDatabase();
    }
}
