/*
 * Lets the user pick up to five phone contacts and sends them as referrals to a server. A contact
 * list fragment reports each selection change through onSelectionChanged, which stores the
 * fragment's list in selectedContacts and shows or hides a horizontal strip of chosen contacts
 * drawn by ReferralAdapter. Typing in the search box and removing a contact from the strip both
 * push a query back into that fragment. On send, the contacts' numbers and the user's own number
 * are built into JSON and posted on an IO thread. A 200 reply records each contact in preferences
 * and closes the screen.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.ReferViewHolder;
import com.gallebex.android.fragments.ContactListFragment;
import com.gallebex.android.model.Contact;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchContactList extends BaseActivity implements ContactListFragment.ContactSelectionListener {

    /**
     * Set to true by the search box and by removing a contact. Nothing in this class sets it back
     * to false, so once it is set, onSearchRequested stops opening system search.
     */
    private boolean searchActive = false;
    private TextView selectedCountView;
    /**
     * Draws selectedContacts, so each change to that list must be followed by a notify call on
     * this adapter.
     */
    private ReferralAdapter referralAdapter;
    /**
     * Rebuilt from selectedContacts on each send and used only to form the request body.
     */
    private ArrayList<String> selectedNumbers = new ArrayList<>();
    /**
     * Replaced by reference with the list passed to onSelectionChanged, so it is whatever object
     * the fragment handed over.
     */
    private ArrayList<Contact> selectedContacts = new ArrayList<>();
    private ImageView addContactButton;
    private RecyclerView referralList;
    private Button sendButton;


    /*
    Method to post referral to server
     */
    private rx.Observable postReferral(final String referralObject) {

        // Wraps one blocking HTTP call in an Observable. The work runs only when something
        // subscribes, on the scheduler the caller chooses.
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            // Emits the response through onNext whatever its status code, so the caller has to
            // check for 200.
            public void subscribeReferral(rx.Subscriber<? super Response> subscriber) {


                OkHttpClient client = new OkHttpClient();
                Log.e("ContactsListActivity", "Mohan >>> referral request Object : " + referralObject);
                Log.e("ContactsListActivity", "Mohan >>> referral request Object : " + referralObject.replaceAll("\"", "\\\""));
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, referralObject);
                // The target is the "/referral" path on a base URL taken from the
                // gallebex.referral.url system property, with a built-in default when the property
                // is unset.
                Request request = new Request.Builder()
                        .url(System.getProperty("gallebex.referral.url", "https://data.streamhub.example:9090") + "/referral")
                        .post(body)
                        .addHeader("content-type", "application/json")
                        .build();


                try {

                    // execute blocks the calling thread until the reply arrives, which is why the
                    // caller subscribes on the IO scheduler.
                    Response response = client.newCall(request).execute();
                    Log.e("ContactsListActivity", "response :" + response);
                    subscriber.onNext(response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // OnSubscribe is used raw here, so call receives an Object and casts it before handing
            // it to subscribeReferral.
            @Override
            public void call(Object subscriber) {
                subscribeReferral((rx.Subscriber<? super Response>) subscriber);
            }
        });
    }


    /*
    Listener to listen to the selection of contact from contact list
    handle UI elements as per the selection of contact.
     */
    @Override
    public void onSelectionChanged(int i, ArrayList<Contact> selectedContacts) {

        this.selectedContacts = selectedContacts;
        // i is the count the fragment reports. Zero hides both the counter and the strip.
        if (i != 0) {

            // For example, i = 3 shows "3 selected".
            selectedCountView.setText(String.valueOf(i + " selected"));

            selectedCountView.setVisibility(View.VISIBLE);
            referralList.setVisibility(View.VISIBLE);


        } else {


            selectedCountView.setVisibility(View.GONE);
            referralList.setVisibility(View.GONE);
        }

        // Needed because the adapter reads selectedContacts directly, and that field was just
        // replaced.
        referralAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onSearchRequested() {
        // Returns false without opening system search once searchActive is set.
        boolean bRet = false;

        if (!searchActive) {
            bRet = super.onSearchRequested();
        }

        return bRet;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_contact_list);

        EditText search_txt_box = (EditText) findViewById(R.id.search_edit_text);

        ImageView backButtonContactList = (ImageView) findViewById(R.id.back_button_contact_list);
        selectedCountView = (TextView) findViewById(R.id.number_selected);
        sendButton = (Button) findViewById(R.id.send_button);
        referralList = (RecyclerView) findViewById(R.id.referal_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        referralList.setLayoutManager(linearLayoutManager);
        referralAdapter = new ReferralAdapter(this);

        referralList.setAdapter(referralAdapter);

        addContactButton = (ImageView) findViewById(R.id.add_contact);


        sendButton.setOnClickListener(v -> onSendClicked(v));

        backButtonContactList.setOnClickListener(v -> onBackClicked(v));

        /*
        Search text box on contact list
         */
        search_txt_box.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String query = s.toString();
                // Looked up on every keystroke, and assumes a ContactListFragment is attached
                // under R.id.contact_list.
                ContactListFragment listFragment = (ContactListFragment) getSupportFragmentManager().findFragmentById(R.id.contact_list);

                searchActive = true;
                // Stores the query first, then restarts the fragment's search with it.
                listFragment.setSearchQuery(query);
                listFragment.restartSearch(query);
            }
        });


        /*
        Button to add a contact on click of this button
         */

        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                // Build.VERSION.SDK is a string, so it is parsed before the comparison. Above 14,
                // the extra asks the contacts app to return here after saving.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) > 14)
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                // Request code 1 is matched in onActivityResult to show the outcome toast.
                startActivityForResult(intent, 1);
            }
        });


    }


    void onBackClicked(@SuppressWarnings("unused") final View v) {
        finish();

        // Appends a step to the slash-separated journey string, so "X" becomes
        // "X/BACK_FROM_REFERRAL".
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + "BACK_FROM_REFERRAL");
    }


    void onSendClicked(@SuppressWarnings("unused") final View v) {
        // Cleared first so repeated sends do not pile up numbers. After this, only
        // selectedContacts decides which branch runs.
        selectedNumbers.clear();


        // Zero selected shows a prompt and 1 to 5 sends. Six or more falls to the last branch: for
        // example, 6 fails the size < 6 test and shows the limit toast.
        if (selectedContacts.size() == 0 && selectedNumbers.size() == 0) {
            showToast("Please select one contact ");

        } else if (((selectedContacts.size() > 0) && (selectedContacts.size() < 6)) || ((selectedNumbers.size() > 0) && (selectedNumbers.size() < 6))) {


            for (Contact currentSelection : selectedContacts) {
                String currentNumber = currentSelection.getNumber();
                selectedNumbers.add(currentNumber);

            }
            // Body shape: {"number": own MSISDN, "rNumber": [selected numbers]}.
            JSONObject referral = new JSONObject();
            try {
                referral.put("number", AppPreferences.getMsisdn());
                referral.put("rNumber", new JSONArray(selectedNumbers));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }


            // subscribeOn moves the blocking post onto an IO thread. observeOn brings the result
            // back to the main thread, where the toasts and finish in onReferralResponse run.
            postReferral(referral.toString()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Response>() {
                public void onReferralResponse(Response response) {

                    // Only status 200 counts as sent. Any other code, or a null response, shows
                    // the failure toast and leaves the screen open.
                    if (response != null && response.code() == 200) {

                        for (Contact fetchContact : selectedContacts) {
                            // Stores each sent contact's URI in preferences and reports it to
                            // analytics with the user's alias and number.
                            AppPreferences.addReferralContact(fetchContact.getUri());

                            analyticsManager.trackTellMyFriend(prefs.getMsisdnAlias(), prefs.getMsisdn(), fetchContact.getNumber());

                        }

                        Toast.makeText(FetchContactList.this, "Message sent !", Toast.LENGTH_SHORT).show();
                        // Disabled before finishing so a second tap cannot post again while the
                        // activity closes.
                        sendButton.setEnabled(false);
                        finish();
                    } else {
                        showToast("Message could not be sent");
                    }
                    // Recorded after both success and failure replies.
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + "REFERRAL_PAGE_SEND_CLICKED");

                }

                @Override
                public void onCompleted() {


                }

                @Override
                public void onError(Throwable e) {


                }

                @Override
                public void onNext(Response response) {
                    // Each response goes to onReferralResponse, and postReferral emits at most
                    // one.
                    onReferralResponse(response);
                }
            });
        } else {
            showToast("You Can Select 5 Contacts ");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the insert-contact request started with code 1 is handled here; other codes go
        // straight to super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
                Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
            else if (resultCode == RESULT_CANCELED)
                Toast.makeText(getApplicationContext(), "Cancel Successfully ", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    handle on back press finish current activity
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The journey step is appended after super, which by default finishes the activity.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + "BACK_FROM_REFERRAL");
    }

    /*
    Adapter class of selected contacts referral list
     */
    public class ReferralAdapter extends RecyclerView.Adapter {

        private Context context;

        /**
         * Holds the context only to get a LayoutInflater for new holders.
         */
        ReferralAdapter(Context context) {
            this.context = context;
        }

        public ReferViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ReferViewHolder(LayoutInflater.from(context).inflate(R.layout.referal_view_holder_layout, parent, false));
        }

        public void bindHolder(ReferViewHolder viewHolder, final int position) {

            // position indexes selectedContacts, whose size getItemCount reports.
            Contact currentContact = selectedContacts.get(position);

            viewHolder.referal_name.setText(currentContact.getName());

            // The remove listener keeps the position captured when the row was bound.
            viewHolder.remove_from_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the entry, then reuses onSelectionChanged to update the counter, the
                    // strip's visibility and the adapter.
                    selectedContacts.remove(position);
                    onSelectionChanged(selectedContacts.size(), selectedContacts);

                    ContactListFragment listFragment = (ContactListFragment) getSupportFragmentManager().findFragmentById(R.id.contact_list);

                    // Marks search as active, as the search box does, then clears the fragment's
                    // query and restarts its search with an empty string.
                    searchActive = true;
                    listFragment.setSearchQuery("");
                    listFragment.restartSearch("");


                }
            });


        }


        @Override
        public int getItemCount() {
            return selectedContacts.size();
        }

        /**
         * The RecyclerView callbacks delegate to typed helpers, and this one casts the holder to
         * ReferViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ReferViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }


}
