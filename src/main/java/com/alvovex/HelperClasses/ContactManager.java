/*
 * Adds a contact with one name and one phone number to the device's contacts provider, and tells
 * whether a phone number is already stored there. saveContactToPhone needs WRITE_CONTACTS and
 * returns without effect when it is missing. contactExists looks for phone rows whose NUMBER
 * equals the given string exactly. The two are independent, so a caller can check a number first
 * to avoid inserting it twice.
 */
package com.alvovex.HelperClasses;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class ContactManager {
    private static final String TAG = "ContactManager";
    /**
     * Inserts a raw contact first, then its name and phone rows. Both data rows point at the new
     * raw contact id, so this order is fixed. Without the permission nothing is inserted, as the
     * provider would refuse it.
     */
    public static void saveContactToPhone(String emgCntName,String emgCntNumber, Context context){
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            //Permission not granted
            Log.d("ContactManager","Permission not granted and asking for permission");
            return;
        } else {
            //Permission granted
            Log.d("ContactManager","Permission already granted");
        }
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // A null account type and name make this a local contact that is not attached to any sync
        // account.
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, (String)null);
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, (String)null);
        Uri rawContactUri = cr.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        // parseId takes the id from the end of the returned URI. The same ContentValues is then
        // cleared and reused for each data row.
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, emgCntName);
        cr.insert(ContactsContract.Data.CONTENT_URI, values);
        //Inserts the phone number of the contact
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, emgCntNumber);
        cr.insert(ContactsContract.Data.CONTENT_URI, values);
    }
   public static boolean contactExists(String number, Context context) {

        // Matching is plain string equality, so the same number written with different spacing or
        // a prefix is not found.
        Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.NUMBER+" = ?", new String[] {number}, null);
        if (cur != null) {
            try {
                return cur.getCount() > 0;
            } finally {
                cur.close();
            }
        }
        // A null cursor from the provider counts as no match.
        return false;
    }
}
