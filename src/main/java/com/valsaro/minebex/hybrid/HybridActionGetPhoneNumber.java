/*
 * Lets the web page pick a contact and get back one phone number. doAction stores the callback,
 * launches the system contact picker with request code 1000, and registers itself with the hosting
 * activity when that activity is a ListenerRegistry, so the pick result can reach
 * onActivityResult. There, the picked contact's URI comes from the result intent, getPhoneContacts
 * turns it into a number, and the number goes to the stored callback. A null result intent is
 * answered with a null number.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.BridgeListener;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.AppHolder;

import org.json.JSONObject;

public class HybridActionGetPhoneNumber implements HybridAction, BridgeListener.ActivityResultListener {
    /**
     * Callback of the latest doAction call; onActivityResult answers through it, so a later call
     * replaces an earlier one.
     */
    private ActionCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
        mCallback = callback;
        Uri uri = Uri.parse("content://contacts/people");
        Intent intent = new Intent(Intent.ACTION_PICK, uri);

        // The cast needs an Activity context to start the picker for a result; 1000 is the request
        // code that onActivityResult matches on.
        try {
            ((Activity) context).startActivityForResult(intent, 1000);
        } catch (Exception e) {
        }

        // Only a context that is a ListenerRegistry can forward the activity result to this
        // object.
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
        }
    }

    /**
     * Runs two queries: the first reads the picked contact row for its _ID, the second reads the
     * phone data rows whose CONTACT_ID equals that ID. Only the first phone row is read, so a
     * contact with several numbers yields one of them. The result is null when either cursor is
     * null.
     */
    private String getPhoneContacts(Uri uri) {
        String phoneNumber = null;
        ContentResolver contentResolver = AppHolder.getApplication().getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone != null) {
                phone.moveToFirst();
                phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phone.close();
            }
            cursor.close();
        }
        return phoneNumber;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // A null intent still answers the page, with a null number and no error.
                if (data != null) {
                    String phoneNumber = null;

                    try {
                        Uri uri = data.getData();
                        phoneNumber = getPhoneContacts(uri);
                        if (mCallback != null) {
                            mCallback.onResult(null, phoneNumber);
                        }
                    } catch (Exception e) {

                    }
                } else if (mCallback != null) {
                    mCallback.onResult(null, null);
                }
                break;
        }
    }
}
