package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * "Tell my friend": a contact picked from the device's contacts keeps its tick through a search and
 * is sent to the referral server.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchContactListTest {

    /**
     * The device's contacts (Robolectric has no contacts provider): one person with a phone
     * number, answered for the three queries the contact list makes.
     */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, so the values come back in whatever column
            // order each query asks for; every query gets the same single row, whatever its URI or
            // selection.
            MatrixCursor rows = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                switch (column) {
                    case ContactsContract.Contacts._ID: row.add(7L); break;
                    case ContactsContract.Contacts.LOOKUP_KEY: row.add("lk7"); break;
                    case ContactsContract.Contacts.HAS_PHONE_NUMBER: row.add(1); break;
                    case ContactsContract.Data.MIMETYPE:
                        row.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        break;
                    // The assertion on rNumber expects this to be sent as the ten digits
                    // 9845012345, without the +91, the space or the dash.
                    case ContactsContract.CommonDataKinds.Phone.NUMBER: row.add("+91 98450-12345"); break;
                    // Any column not named above, such as a display name, gets the person's name.
                    default: row.add("Asha Rao");
                }
            }
            rows.addRow(row);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: inserts return null and deletes and updates change no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Lays the contact list out until it has rows; returns it. */
    private static ListView showRows(Activity referral) throws InterruptedException {
        ListView contacts = referral.findViewById(android.R.id.list);
        // The waited == 0 term forces at least one settle and layout even when rows already exist,
        // so rows left from before a search are laid out again. The loop stops after 3000 ms (150
        // passes of 20 ms); an empty list is returned as is.
        for (int waited = 0; waited < 3000 && (waited == 0 || contacts.getChildCount() == 0); waited += 20) {
            StartDriver.settle(20);
            StartDriver.laidOut(contacts);
        }
        return contacts;
    }

    @Test
    public void aPickedContactIsReferred() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setMsisdn("9876543210");
        AppPreferences.setRegisteredUser(true);
        // Id 7 and key lk7 match the provider's row, so this is the URI the app stores for the
        // picked contact.
        Uri asha = ContactsContract.Contacts.getLookupUri(7L, "lk7");
        // Removing it first means the final check proves that this run stored it.
        AppPreferences.removeReferralContact(asha.toString());
        // Earlier tests may have sent requests, so get(before) below reads the first one this test
        // sends.
        int before = StubServers.referral().received().size();

        Activity referral = StartDriver.start(new Intent(RuntimeEnvironment.getApplication(), FetchContactList.class));
        ListView contacts = showRows(referral);
        contacts.getChildAt(0).findViewById(R.id.contact_layout).performClick();
        // A search rebinds the rows; the picked contact keeps its tick.
        StartDriver.type(referral, R.id.search_edit_text, "rao");
        StartDriver.settle(200);
        ImageView tick = showRows(referral).getChildAt(0).findViewById(R.id.toggle_image);
        assertTrue(tick.isShown() && tick.getDrawable() != null);
        StartDriver.click(referral, R.id.send_button);
        // Sending ends the screen; the loop waits up to 3000 ms for it to start finishing.
        for (int waited = 0; waited < 3000 && !referral.isFinishing(); waited += 20) {
            StartDriver.settle(20);
        }

        JSONObject sent = new JSONObject(StubServers.referral().received().get(before));
        assertEquals("9876543210", sent.getString("number"));
        assertEquals("9845012345", sent.getJSONArray("rNumber").getString(0));
        assertEquals(1, sent.getJSONArray("rNumber").length());
        assertEquals("Message sent !", ShadowToast.getTextOfLatestToast());
        assertTrue(referral.isFinishing());
        assertTrue(AppPreferences.isInReferralContacts(asha.toString()));
    }
}
