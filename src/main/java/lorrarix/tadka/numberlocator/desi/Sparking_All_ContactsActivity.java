/*
 * Lists the device's contacts, each with a mobile operator and state looked up from the leading
 * digits of its number, and lets the user call, message or blocklist a contact. onCreate opens the
 * call database, wires the list listeners and starts LoadContactsTask. Its background step fills
 * the static contactList through loadContacts, and its UI step binds ContactAdapter or shows a
 * message. Every contactList entry is a map with the keys "name", "no", "operator", "state" and
 * "icon", which the adapter and the context-menu handler read back. Banner ads are set up only
 * when the stored validStoreKey flag is true.
 */
package lorrarix.tadka.numberlocator.desi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.deviceinfo.AppUtils;
import app.deviceinfo.CodeDatabase;
import app.deviceinfo.CodeEntry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

@SuppressLint("NewApi")
public class Sparking_All_ContactsActivity extends AppCompatActivity {
	ProgressDialog progressDialog;
	public Context appContext;

	public AdView adView;
	public FrameLayout adContainer;
	CallDatabase dbHelper;

	List<CodeEntry> operatorInfos;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TextView infoText;
	String prefixCode,  phoneNumber, displayName;
	/**
	 * Static, so the count outlives any one instance of this activity within the process; it
	 * starts at 2 and goes up by one on each row tap.
	 */
	static int clickCount = 2;



	ListView listView;
	Cursor contactsCursor, phoneCursor;
	Boolean matchFound = false;
	String selectedNumber, selectedName;

	/**
	 * Static list shared by every instance and by the adapter, so a row's index in the ListView
	 * equals its index here; it is cleared at the start of each load so reopening the screen does
	 * not append duplicates.
	 */
	static ArrayList<HashMap<String, Object>> contactList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index of the last tapped or long-pressed row; onContextItemSelected reads it, so it must be
	 * set before the context menu opens.
	 */
	static int selectedPosition;
	Boolean matchFlag = false, numberValid = true;
	int count=0;



	/**
	 * Walks every contact and, for each one that has a phone number, reads one number, reduces it
	 * to digits, derives a prefix and looks up the operator and state, then appends one map to
	 * contactList. Contacts without a number are skipped. It runs on LoadContactsTask's background
	 * thread, so it must not touch views.
	 */
	private void loadContacts() {

		String hasPhone, number;
		// Entry 0 is the icon for unmatched numbers, and a CodeEntry's icon index picks an entry
		// here, so reordering this array changes which icon each stored index shows; valid indices
		// are 0 to 24.
		Integer[] operatorIcons = {R.drawable.invalid, R.drawable.aircel, R.drawable.airtel, R.drawable.bsnlcdma,
				R.drawable.bsnlgsm, R.drawable.datacom, R.drawable.mtnldolphin, R.drawable.etisalatindia,
				R.drawable.idea, R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma,
				R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications,
				R.drawable.stel, R.drawable.ttewntyfour, R.drawable.tatadocomo, R.drawable.tataindicom,
				R.drawable.uninor, R.drawable.virginmobilecdma, R.drawable.virginmobilegsm, R.drawable.vodafone
				,R.drawable.videoconmobile,R.drawable.reliancejio
		};
		try {
			// If the query fails, the method returns with contactList still empty, and the UI step
			// then shows the no-contacts message.
			contactsCursor = getApplicationContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		} catch (Exception e) {
			e.toString();
			return;
		}

		try {
			while (contactsCursor.moveToNext()) {
				String contactId = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

				hasPhone = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				// HAS_PHONE_NUMBER is "1" when the contact has at least one number; any other
				// contact gets no row at all.
				if (hasPhone.equalsIgnoreCase("1")) {
					// The selection is built by appending this contact's _ID, and only the first
					// row is read, so a contact with several numbers shows just one of them.
					phoneCursor = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

					phoneCursor.moveToFirst();
					try{
						number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Keeps digits only, so "+91 98765-43210" becomes "919876543210" before
						// the prefix rules below.
						phoneNumber = number.replaceAll("[^0-9]", "");
					}
					catch (Exception ex){
						// No readable number: the row says "Number not found." instead of
						// repeating the previous contact's number.
						phoneNumber = "";
					}
					// One phone cursor is opened per contact inside the loop, so each one is
					// closed here before the next contact.
					phoneCursor.close();
					try{

						// displayName is a field, so if this read fails it keeps the value from
						// the previous contact.
						displayName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					}
					catch (Exception ex){
					}

					// Reset for every contact, because the previous contact may have left it
					// false.
					numberValid= true;
					HashMap<String, Object> contactDataMap = new HashMap<String, Object>();

					// Extract the prefix used to look up operator and state
					if(phoneNumber.length()>0 && phoneNumber.length()>4) {
						// Examples: "919876543210" gives "9876", "09876543210" gives "9876",
						// "9876543210" and "9198765432" give their first four digits, and
						// "1234567890" gives "234". Branch order
						// matters, since "001" is tested before the lone "0". A number too short
						// for its branch throws and is marked invalid; for example, "00123" fails
						// substring(3, 6).
						try {
							if (phoneNumber.contains("+91")) {
								prefixCode = (phoneNumber.substring(3, 7));
							} else if (phoneNumber.contains("+1")) {
								prefixCode = (phoneNumber.substring(2, 5));
							} else if (phoneNumber.contains("+001")) {
								prefixCode = (phoneNumber.substring(4, 7));
							} else if (phoneNumber.length() > 10 && (phoneNumber.substring(0, 2)).contains("91")) {
								prefixCode = (phoneNumber.substring(2, 6));
							} else if ((phoneNumber.substring(0, 1)).contains("1")) {
								prefixCode = (phoneNumber.substring(1, 4));
							} else if ((phoneNumber.substring(0, 3).contains("001"))) {
								prefixCode = (phoneNumber.substring(3, 6));
							} else if ((phoneNumber.substring(0, 1)).contains("0")) {
								prefixCode = (phoneNumber.substring(1, 5));
							} else if ((phoneNumber.substring(0, 1)).contains("+")) {
								prefixCode = phoneNumber.substring(1, 5);
							} else {
								prefixCode = (phoneNumber.substring(0, 4));
							}
						} catch (Exception e) {
							numberValid = false;
						}
					}
					else{
						numberValid = false;
					}
					if(!numberValid)
					{
						contactDataMap.put("operator", "Number not found.");
						contactDataMap.put("state", "");
						contactDataMap.put("icon", operatorIcons[0]);
					}
					else{
						try {
							// When several entries match, the loop overwrites the same keys, so
							// the last entry wins. If the lookup throws, the map is still added
							// but without operator, state or icon keys.
							operatorInfos = new CodeDatabase(appContext).findByPrefix(prefixCode);

							if(operatorInfos.size() >0)
							{
								for (CodeEntry row: operatorInfos)
								{
									String log2 = "OperatorName: "+row.getOperatorName()+" ,State Name: "+row.getStateName()+" ,Icon Val: " +row.getIconIndex();
									contactDataMap.put("operator", row.getOperatorName());
									contactDataMap.put("state", row.getStateName());
									// An icon index outside 0 to 24 throws into the catch below,
									// after operator and state are already stored, so that row has
									// no icon key.
									contactDataMap.put("icon", operatorIcons[row.getIconIndex()]);
									Log.d("Name: ", log2);
								}
							}
							else{
								contactDataMap.put("operator", "Number not found.");
								contactDataMap.put("state", "");
								contactDataMap.put("icon", operatorIcons[0]);
							}
						} catch (Exception e) {


						}
					}
					try{

						contactDataMap.put("name", displayName);
						contactDataMap.put("no", phoneNumber);
						// Filled here on the background thread and handed to the list only in
						// onPostExecute, after loading has finished.
						contactList.add(contactDataMap);
					}
					catch (Exception e)
					{
					}
				}
			}
			contactsCursor.close();
		}
		catch (Exception e) {
			e.toString();
			if (contactsCursor != null) {
				contactsCursor.close();
			}
		}


	}


	public void initAds() {


		// The completion listener does nothing, and banner loading does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});


		adContainer = findViewById(R.id.ad_view_container);

		// Since we're loading the banner based on the adContainerView size, we need to wait until this
		// view is laid out before we can get the width.
		adContainer.post(
				new Runnable() {
					@Override
					public void run() {
						loadBannerAd();
					}
				});
	}

	/** Determine the screen width (less decorations) to use for the ad width. */
	public AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// For example, a container 1080 px wide at density 3.0 gives an adWidth of 360 dp.
		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		// Get Adaptive ad size and return for setting on the ad view.
		return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 140);
	}

	/** Called when leaving the activity.  */
	@Override
	public void onPause() {
		super.onPause();
		// Ads are touched only under the same flag that made onCreate call initAds. The null check
		// also covers the case where the posted loadBannerAd has not yet run.
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
			if (adView != null) {
				adView.pause();
			}
		}
	}

	/** Called when returning to the activity. */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
			if (adView != null) {
				adView.resume();
			}
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
			if (adView != null) {
				adView.destroy();
			}
		}
		// Closes the database that onCreate opened and that the blocklist action uses.
		dbHelper.close();
		super.onDestroy();
	}


	/** Creates the banner ad view and starts loading an ad into it. */
	public void loadBannerAd() {
		// A new AdView is built on each call; removeAllViews keeps the container down to this
		// single banner.
		adView = new AdView(this);
		adView.setAdUnitId(SplashActivity.bannerAdUnitId);
		adContainer.removeAllViews();
		adContainer.addView(adView);

		// Get the adaptive ad size.
		AdSize adSize = getAdSize();

		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest =
				new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sparking_allcall_logs);
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
			initAds();
		}
		try{
			appContext =this.getApplicationContext();
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefsEditor = prefs.edit();
			infoText = (TextView) findViewById(R.id.info);
			listView = (ListView) findViewById(R.id.calllog_listview);
			// The database stays open for the whole life of the activity so that "Add to Block
			// list" can insert into it; onDestroy closes it.
			dbHelper = new CallDatabase(Sparking_All_ContactsActivity.this);

			dbHelper.open();

			registerForContextMenu(listView);
			try{
				ActionBar tb = this.getSupportActionBar();
				tb.setDisplayHomeAsUpEnabled(true);
				ColorDrawable colorDrawable= new ColorDrawable(getResources().getColor(R.color.backroundcolor));
				tb.setBackgroundDrawable(colorDrawable);

				this.getSupportActionBar().setTitle("All Contact");
			}catch(Exception e){
			}
			try
			{
				// onPreExecute shows a non-cancelable progress dialog, doInBackground loads the
				// contacts, and onPostExecute dismisses the dialog and binds the list.
				new LoadContactsTask().execute();
			}
			catch(Exception e)
			{
				e.toString();
			}


			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					selectedPosition = position;
					// Returning false leaves the long press unconsumed, so the context menu
					// registered above still opens, with selectedPosition already set.
					return false;
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					try{
						selectedPosition = position;
						Sparking_All_ContactsActivity.clickCount++;
						// The intent carries no extras; the tapped row's index is left only in the
						// static selectedPosition.
						Intent intent = new Intent(getApplicationContext(), Sparking_Contact_CallActivity.class);
						startActivity(intent);
					}
					catch(Exception e)
					{

					}
				}
			});
		}
		catch (Exception e){

		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Context Menu");
		// All three items share group 0, item id v.getId() and order 0, so onContextItemSelected
		// can tell them apart only by title.
		menu.add(0, v.getId(), 0, "Call");
		menu.add(0, v.getId(), 0, "Message");
		menu.add(0, v.getId(), 0, "Add to Block list");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		selectedName = contactList.get(selectedPosition).get("name").toString();
		selectedNumber = contactList.get(selectedPosition).get("no").toString();
		Intent intent = null;

		// "Call" and "Message" only build an intent, which is started after the if chain; "Add to
		// Block list" and any unmatched item return early.
		if(item.getTitle()=="Call"){
			try{
				intent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				intent.setData(Uri.parse("tel:"+selectedNumber));
			}
			catch(Exception e){
				return true;
			}

		}
		else if(item.getTitle()=="Message"){
			try{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("sms_body", "");
				intent.putExtra("address", selectedNumber);
				intent.setType("vnd.android-dir/mms-sms");
			}
			catch(Exception e){
				return true;
			}

		}
		else if(item.getTitle()=="Add to Block list"){
			try{
				if(selectedName.equals(selectedNumber))
					selectedName = "Unknown";
				// The name and the digits-only number from the selected row go into the blocklist
				// table that Sparking_BlockCall reads on incoming calls.
				dbHelper.insertCallBlock(selectedName, selectedNumber);
				Toast.makeText(getApplicationContext(), "Contact added to Blocklist.", Toast.LENGTH_SHORT).show();
			}
			catch(Exception e){
			}
			return true;
		}
		else{
			return false;
		}
		try {
			// Any failure to start the intent is ignored, and the item still counts as handled.
			startActivity(intent);
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}


	/**
	 * The String result is the prefixCode of the last contact parsed, and onPostExecute does not
	 * use it.
	 */
	private class LoadContactsTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			try{
				contactList.clear();
			}
			catch(Exception e){
			}
			try
			{loadContacts();}
			catch(Exception e)
			{
				e.toString();
			}
			return prefixCode;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				// If onPreExecute failed and progressDialog is null, this throws and returns
				// before the list is bound or any message is shown.
				if(progressDialog.isShowing())
					progressDialog.dismiss();
			}
			catch(Exception e){
				return;
			}
			if(contactList.size()>0)
			{
				try{
					// The adapter receives the same static contactList, so its count matches the
					// rows that onContextItemSelected indexes into.
					listView.setAdapter(new ContactAdapter(appContext, contactList));
				}
				catch(Exception e)
				{
					infoText.setText("Exception occured while retriving your contacts.");
					infoText.setVisibility(View.VISIBLE);
				}
			}
			else{
				try{
					infoText.setText("NO CONTACTS EXISTS.");
					infoText.setVisibility(View.VISIBLE);
				}
				catch(Exception e){
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try{
				progressDialog = new ProgressDialog(Sparking_All_ContactsActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
			}
			catch(Exception e){
			}
		}
	}

	public class ContactAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> items;


		/**
		 * The raw list is kept as given; later changes to contactList show up through getCount and
		 * getItem.
		 */
		public ContactAdapter(Context context, ArrayList items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// A new row is inflated and its views cached in a ViewHolder on the tag; a recycled
			// row reuses that holder and skips the findViewById calls.
			if (convertView == null){
				try{
					convertView = inflater.inflate(R.layout.sparking_calllog_list_item, null);
					holder = new ViewHolder();
					holder.callTypeIcon = (ImageView) convertView.findViewById(R.id.calltype);
					holder.operatorIcon = (ImageView) convertView.findViewById(R.id.icon);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv1);
					holder.secondaryText = (TextView) convertView.findViewById(R.id.tv2);
					holder.stateText = (TextView) convertView.findViewById(R.id.tv3);
					holder.numberText = (TextView) convertView.findViewById(R.id.tv4);
					holder.operatorText = (TextView) convertView.findViewById(R.id.tv5);

					convertView.setTag(holder);
				}
				catch(Exception e){
				}

			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			try{

				// Reads contactList directly instead of items; the two are the same list here. A
				// missing key throws into the catch, and the row keeps whatever the recycled view
				// last showed.
				holder.operatorIcon.setImageDrawable(getResources().getDrawable((Integer)contactList.get(position).get("icon")));
				holder.nameText.setText(contactList.get(position).get("name").toString());
				// The row layout's secondary text and call-type icon are not used for contacts, so
				// they are hidden on every bind, including recycled rows.
				holder.secondaryText.setVisibility(View.GONE);
				holder.callTypeIcon.setVisibility(View.GONE);
				holder.stateText.setText(contactList.get(position).get("state").toString());
				holder.numberText.setText(contactList.get(position).get("no").toString());
				holder.operatorText.setText(contactList.get(position).get("operator").toString());
			}
			catch(Exception e){
			}
			return convertView;
		}

		class ViewHolder {
			ImageView callTypeIcon, operatorIcon;
			TextView nameText, secondaryText, stateText, numberText, operatorText;
		}
	}


}
