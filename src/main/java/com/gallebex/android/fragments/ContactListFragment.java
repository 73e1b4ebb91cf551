package com.gallebex.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.model.Contact;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This fragment displays the device contacts in a {@link android.widget.ListView} and lets the
 * user select contacts, reporting the selection to the parent activity.
 */
public class ContactListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    // Defines a variable for the search string
    private String query;

    // Defines the array to hold values that shall be on the selected list
    private ArrayList<Contact> selectedContacts = new ArrayList<>();

    // Defines a variables for the adapter
    private ContactsAdapter adapter;
    private ContactSelectionListener listener;

    /**
     * Looks up the name from the lookup Uri, then scans all data rows of that contact for a
     * phone number; any failure is caught, leaving name or number null in the returned Contact.
     */
    private Contact loadContact(Uri lookupUri) {
        String contactName = null, contactNumber = null;
        try {

            /**
             * Cursor to get name
             */
            ContentResolver resolver = getActivity().getContentResolver();
            String projection[] = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID};
            Cursor contactLookup = resolver.query(lookupUri, projection, null, null, null);
            if (contactLookup != null) {
                if (contactLookup.moveToFirst()) {
                    contactName = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    long contactId = contactLookup.getLong(contactLookup.getColumnIndex(ContactsContract.Contacts._ID));

                    String emailProjection[] = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.Data.MIMETYPE};
                    // Matches by contact id, and the last phone row seen wins.
                    contactLookup.close();
                    contactLookup = resolver.query(ContactsContract.Data.CONTENT_URI, emailProjection,
                            ContactsContract.Data.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
                    if (contactLookup != null) {
                        if (contactLookup.moveToFirst()) {
                            int mimeTypeColIndex = contactLookup.getColumnIndex(ContactsContract.Data.MIMETYPE);
                            int dataColIndex = contactLookup.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                            do {
                                String mime = contactLookup.getString(mimeTypeColIndex);
                                String emailAddress = null;
                                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equalsIgnoreCase(mime)) {
                                    emailAddress = contactLookup.getString(dataColIndex);
                                }
                                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equalsIgnoreCase(mime)) {
                                    contactNumber = contactLookup.getString(dataColIndex);
                                    // Keeps digits only, then the last ten; a number with fewer
                                    // than ten digits makes substring throw, which the outer catch
                                    // absorbs and the number stays as last set.
                                    contactNumber = contactNumber.replaceAll("[^0-9]", "");
                                    contactNumber = contactNumber.substring(contactNumber.length() - 10);
                                    Log.d("ContactsListFragment", " Phone number : " + contactNumber);
                                    Log.e("ContactsListFragment", "Name :" + contactName + " Phone Number :" + contactNumber);
                                }

                            } while (contactLookup.moveToNext());

                        }
                        // This closes the second cursor; the first query's cursor was closed
                        // before it was replaced.
                        contactLookup.close();
                    }

                } else {
                    contactName = null;
                }
                contactLookup.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Contact(contactName, contactNumber, lookupUri.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the adapter for the ListView
        adapter = new ContactsAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the adapter for the ListView
        setListAdapter(adapter);

        // Set the onItemClickListener to this
        getListView().setOnItemClickListener(this);

        // Loader id 1 is the only id handled in onCreateLoader, updateAdapter and onLoaderReset.
        getLoaderManager().initLoader(1, null, this);
    }

    public void updateAdapter(Loader<Cursor> loader, Cursor data) {
        // Detects which loader is reporting results
        switch (loader.getId()) {
            case 1:
                // Put the result Cursor in the adapter for the ListView
                adapter.swapCursor(data);
                break;
            default:
                break;
        }
    }

    /*
     *
     * Set the search query
     */
    public void setSearchQuery(final String query) {
        // An empty query is ignored here and never clears the current one; restartSearch is the
        // way to clear it.
        if (!TextUtils.isEmpty(query)) {
            Log.d("search", "setting search Item");
            this.query = query;
        }
    }

    public boolean isSelected(Uri Lookup_uri) {
        String uri = Lookup_uri.toString();
        for (Contact contact : selectedContacts) {
            if (contact.getUri().equals(uri))
                return true;
        }
        return false;
    }

    /**
     * Returns -1 when absent; callers remove at this index only after isSelected has confirmed
     * presence.
     */
    public int indexOfSelected(Uri Lookup_uri) {
        String uri = Lookup_uri.toString();
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (selectedContacts.get(i).getUri().equals(uri))
                return i;
        }
        return -1;
    }

    /**
     * Inflates the ListView. The adapter is not set until onActivityCreated(), so there is no
     * adapter assigned for user interaction until the Activity has returned from onCreate().
     *
     * @param inflater Inflater used to inflate the XML layout
     * @param container An existing ViewGroup.
     * @param savedInstanceState A Bundle containing saved state values for the Fragment. The
     * Bundle is empty/null unless the Fragment is being recreated
     * @return A View containing the inflated layout of the Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_list_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaches the interface listener to the parent activity
        try {
            listener = (ContactSelectionListener) activity;
        } catch (ClassCastException e) {
            // The parent activity must implement ContactSelectionListener, or attaching fails.
            throw new ClassCastException(activity.toString() + " must implement OnContactsInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Defines a class that builds the ListView rows
     */
    public class ContactsAdapter extends CursorAdapter implements SectionIndexer {

        private LayoutInflater layoutInflater;
        private AlphabetIndexer alphabetIndexer;
        private TextAppearanceSpan highlightSpan;

        public class ViewHolder {
            TextView firstLetterText;
            TextView phoneText;
            ImageView toggleImage;
            RelativeLayout layout;
        }

        public ContactsAdapter(Context context) {
            super(context, null, 0);
            final String alphabet = context.getString(R.string.alphabet);
            this.layoutInflater = LayoutInflater.from(context);
            // Column 4 of the projection holds the sort key
            this.alphabetIndexer = new AlphabetIndexer(null, 4, alphabet);
            this.highlightSpan = new TextAppearanceSpan(getActivity(), R.style.searchTextHiglight);
        }

        private int indexOfQuery(String target) {
            if (!TextUtils.isEmpty(query)) {
                String lowercase = target.toLowerCase(Locale.getDefault());
                String queryTerm = query.toLowerCase(Locale.getDefault());
                return lowercase.indexOf(queryTerm);
            } else {
                return -1;
            }
        }

        @Override
        public void bindView(View view, final Context context, final Cursor cursor) {
            // Gets handles to individual view resources
            final ViewHolder holder = (ViewHolder) view.getTag();
            Log.e("ContactsListFragment", "Robin >>> BindView");

            // Display name from column 2 of the projection.
            String name = cursor.getString(2);
            // Rows with an empty display name are excluded by the loader's selection, so the first
            // character exists.
            String firstLetter = name.substring(0, 1);
            holder.firstLetterText.setText(firstLetter);

            // If the user didn't do a search, or the search string didn't match a display
            // name, show the display name without highlighting
            int startIndex = indexOfQuery(name);
            if (startIndex == -1) {
                holder.phoneText.setText(name);

            } else {
                // If the search string matched the display name, applies a SpannableString to highlight the search string
                // Wraps the display name in the SpannableString
                final SpannableString highlightedName = new SpannableString(name);
                // Sets the span to start at the starting point of the match and end at "length" characters beyond the starting point
                highlightedName.setSpan(highlightSpan, startIndex, startIndex + query.length(), 0);
                // Binds the SpannableString to the display name View object
                holder.phoneText.setText(highlightedName);
            }
            // Columns 0 and 1 of the projection hold the contact id and lookup key
            Uri lookup_uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
            if (isSelected(lookup_uri)) {
                holder.toggleImage.setVisibility(View.VISIBLE);
            } else {
                holder.toggleImage.setVisibility(View.INVISIBLE);
            }
            Log.e("ContactsListFragment", "Robin >>> cursor.getLong(ContactsQuery.ID) : " + cursor.getLong(0));
            Log.e("ContactsListFragment", "Robin >>> cursor.getString(ContactsQuery.LOOKUP_KEY) : " + cursor.getString(1));
            final Uri mUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
            holder.layout.setTag(mUri);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri mUri = (Uri) v.getTag();
                    Log.e("ContactsListFragment", "Robin >>> onClick mUri : " + mUri.toString());
                    // Clicking toggles selection: an unselected contact already in referral
                    // contacts is refused with a toast instead of being added.
                    if (!isSelected(mUri)) {
                        if (!AppPreferences.isInReferralContacts(mUri.toString())) {

                            selectedContacts.add(loadContact(mUri));
                            listener.onSelectionChanged(selectedContacts.size(), selectedContacts);

                            holder.toggleImage.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(context, "This contact is already referred", Toast.LENGTH_SHORT).show();
                            holder.toggleImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        selectedContacts.remove(indexOfSelected(mUri));
                        holder.toggleImage.setVisibility(View.INVISIBLE);

                        listener.onSelectionChanged(selectedContacts.size(), selectedContacts);
                        // Deselecting also drops the contact from the stored referral contacts.
                        if (AppPreferences.isInReferralContacts(mUri.toString()))
                            AppPreferences.removeReferralContact(mUri.toString());
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // Guards reflect that the adapter starts with no cursor and gets null on loader reset.
            return (getCursor() == null) ? 0 : super.getCount();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return (getCursor() == null) ? 0 : alphabetIndexer.getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return (getCursor() == null) ? 0 : alphabetIndexer.getSectionForPosition(position);
        }

        @Override
        public Object[] getSections() {
            return alphabetIndexer.getSections();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            final View v = this.layoutInflater.inflate(R.layout.contact_list_layout, viewGroup, false);
            Log.e("ContactsListFragment", "Robin >>> newView");

            final ViewHolder holder = new ViewHolder();
            holder.phoneText = (TextView) v.findViewById(R.id.ph_number_text);
            holder.firstLetterText = (TextView) v.findViewById(R.id.first_letter_of_name);
            holder.toggleImage = (ImageView) v.findViewById(R.id.toggle_image);
            holder.layout = (RelativeLayout) v.findViewById(R.id.contact_layout);
            v.setTag(holder);
            return v;
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            // Keeps the section index in step with the adapter's data; it must see the same
            // cursor.
            alphabetIndexer.setCursor(newCursor);
            return super.swapCursor(newCursor);
        }
    }

    /**
     * Restarts the loader. This triggers onCreateLoader(), which builds the necessary content Uri from the search query.
     */
    public void restartSearch(final String searchQueryText) {
        Log.d("search", searchQueryText + "  " + searchQueryText.length());
        // Restarts the loader. This triggers onCreateLoader(), which builds the
        // necessary content Uri from the search query.
        if (searchQueryText.length() == 0) {
            query = null;
            getLoaderManager().restartLoader(1, null, ContactListFragment.this);
        } else {
            query = searchQueryText;
            Log.d("search", "In restart Search loader : " + query);
            getLoaderManager().restartLoader(1, null, ContactListFragment.this);
        }
    }

    /**
     * Handle selection of an item in the ListView.
     *
     * @param parent The AdapterView that contains the tapped item.
     * @param view The ListView item view that was tapped.
     * @param position The position of the view in the list.
     * @param id The row id of the item that was tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Callback that's invoked when the system has initialized the Loader and is ready to start the query.
     *
     * @param loaderId The loader ID for which we need to create a loader
     * @param bundle The arguments supplied by the caller
     * @return A CursorLoader that loads Cursor.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {

        switch (loaderId) {

            case 1:
                // A filter query goes through the filter Uri with the text encoded as one path
                // segment.
                final Uri contactUri = (query == null) ? ContactsQuery.CONTENT_URI : Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(query));
                // Queries contacts with a display name in a visible group, ordered by sort key
                return new CursorLoader(getActivity(), contactUri, ContactsQuery.PROJECTION,
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + "<>'' AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1",
                        null, ContactsContract.Contacts.SORT_KEY_PRIMARY);

            default:
                // Logs an error and then returns null
                Log.e("ContactsListFragment", "onCreateLoader - incorrect ID provided (" + loaderId + ")");
                return null;
        }
    }

    /**
     * Handles resetting the loader.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Detects which loader is reporting results
        switch (loader.getId()) {
            case 1:
                // Clears the Cursor from the ListView's adapter
                adapter.swapCursor(null);
                break;
            default:
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateAdapter(loader, (Cursor) data);
    }

    /**
     * This interface defines the content URIs and projection for the CursorLoader, based on constants defined in the {@link android.provider.ContactsContract.Contacts} class.
     */
    public interface ContactsQuery {
        // A content URI for the Contacts table
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

        // The search/filter query Uri
        Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;

        /**
         * Projection for querying the content provider.
         */
        @SuppressLint("InlinedApi")
        String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.SORT_KEY_PRIMARY};
    }

    public interface ContactSelectionListener {
        void onSelectionChanged(int noOfContacts, ArrayList<Contact> contactList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved list position is only stored when a search is active.
        if (!TextUtils.isEmpty(query)) {
            outState.putString("query", query);
            outState.putInt("com.example.android.contactslist.ui.SELECTED_ITEM", this.getListView().getCheckedItemPosition());
        }
    }
}
