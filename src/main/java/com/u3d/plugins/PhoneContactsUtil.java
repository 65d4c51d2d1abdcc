package com.u3d.plugins;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts for CMD_SYSTEM_PHONE_CONTACTS.
 */
public class PhoneContactsUtil {

    /**
     * A JSON array of {"name","phone"}, one entry per phone number; null when the contacts cannot be
     * read (no READ_CONTACTS permission or no provider), which the caller sends as an empty array.
     */
    public static String GetPhoneContacts(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // A null cursor means no provider answered; the caller treats null as an empty array.
            if (cursor == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            // One row per phone number, so a contact with two numbers appears twice.
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                array.put(contact);
            }
            return array.toString();
        } catch (SecurityException | JSONException e) {
            Log.e(MyLibraryUtil.TAG, "读取通讯录失败:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
