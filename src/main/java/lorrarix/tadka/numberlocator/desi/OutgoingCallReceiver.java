/*
 * Handles a broadcast carrying Intent.EXTRA_PHONE_NUMBER by showing a custom toast with the
 * contact name or number, an operator and a region or country. onReceive reads display settings
 * from the myPrefs preferences, skips numbers containing '*', '#' or a space, looks up a contact
 * name and passes the number on to showCarrierToast. That method cuts a prefix out of the number
 * by its country code. It then looks the prefix up in CodeDatabase, or for Pakistani numbers maps
 * its first two digits to a fixed operator table. It builds one toast per match and shows each
 * through showToastRepeatedly.
 */
package lorrarix.tadka.numberlocator.desi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.deviceinfo.CodeDatabase;
import app.deviceinfo.CodeEntry;

/**
 * Per-call state lives in fields that onReceive sets and showCarrierToast reads: context,
 * callerName, screenWidth, toastPosition, numberPrefix and isPakistanNumber. The two must
 * therefore run in that order on the same instance.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {
    SharedPreferences prefs;
    public Context context;

    public boolean incomingEnabled;
    public boolean outgoingEnabled;
    Toast toast;
    String callerName, numberPrefix;
    CodeDatabase operatorDb;
    List<CodeEntry> matchedOperators;
    Boolean defaultFlag = false;

    /**
     * Display width in pixels, set in onReceive and used to pick text size and padding.
     */
    int screenWidth;

    /**
     * Icons for the fixed Pakistani table, addressed by literal indices in showCarrierToast; index
     * 0 is the invalid icon.
     */
    Integer[] operatorIcons = new Integer[]{
            R.drawable.invalid,
            R.drawable.moblink,
            R.drawable.telenor,
            R.drawable.ufone,
            R.drawable.warid,
            R.drawable.zong
    };


    /**
     * Starts false through defaultFlag. showCarrierToast sets it for numbers with a 92 country
     * code, which sends them past the database to the fixed table.
     */
    Boolean isPakistanNumber = defaultFlag;


    /**
     * Indexed directly by CodeEntry.getIconIndex(), so a stored index must lie between 0 and 24;
     * index 0 is the invalid icon.
     */
    Integer[] circleIcons = new Integer[]{
            R.drawable.invalid,
            R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bsnlcdma,
            R.drawable.bsnlgsm,
            R.drawable.datacom,
            R.drawable.mtnldolphin,
            R.drawable.etisalatindia,
            R.drawable.idea,
            R.drawable.loopmobile,
            R.drawable.mtsindia,
            R.drawable.pingcdma,
            R.drawable.reliancemobilecdma,
            R.drawable.reliancemobilegsm,
            R.drawable.spicecommunications,
            R.drawable.stel,
            R.drawable.ttewntyfour,
            R.drawable.tatadocomo,
            R.drawable.tataindicom,
            R.drawable.uninor,
            R.drawable.virginmobilecdma,
            R.drawable.virginmobilegsm,
            R.drawable.vodafone,
            R.drawable.videoconmobile,
            R.drawable.reliancejio,
    };
    /**
     * Parsed from the string preference "pos": 1 centers the toast, 2 puts it at the bottom, and 0
     * or any other value puts it at the top.
     */
    int toastPosition = 0;


    /**
     * The runnable is run directly on the calling thread, not posted. It calls show() on the
     * current toast three times, and the first exception cancels the toast and ends the loop.
     */
    private void showToastRepeatedly() {
        new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    try {
                        toast.show();
                    } catch (Exception e) {
                        Log.e("LongToast", "", e);
                        toast.cancel();
                        break;
                    }
                }
            }
        }.run();

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing is done when the intent carries no extras.
        Bundle bundle = intent.getExtras();

        try {
            //Toast position and call type settings
            prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            this.context = context;

            if (bundle != null) {
                try {
                    // A non-numeric "pos" makes parseInt throw. The empty catch then skips reading
                    // the two booleans, which keep their earlier values.
                    toastPosition = Integer.parseInt(prefs.getString("pos", "0"));
                    incomingEnabled = prefs.getBoolean("inChecked", true);
                    outgoingEnabled = prefs.getBoolean("outChecked", true);

                } catch (Exception ex) {
                }

                if (outgoingEnabled) {


                    //Screen Width
                    this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;


                    // A missing extra makes trim() throw, and the outer catch then ends handling
                    // without a toast.
                    String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                    number = number.trim();

                    // Dialed strings containing '*', '#' or a space left after trim produce no
                    // toast.
                    if ((number.contains("*")) || (number.contains("#")) || (number.contains(" ")))
                        return;

                    //For getting caller name
                    try {

                        // Looks the number up in contacts with PhoneLookup; a matching row's
                        // display name replaces the number in the toast. Any failure, such as
                        // missing contacts permission, sets callerName to null.
                        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                        Cursor phnCurr = this.context.getContentResolver().query(phoneUri,
                                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                                null, null, null);

                        if (phnCurr.moveToFirst()) {
                            callerName = phnCurr.getString(phnCurr.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        }

                        phnCurr.close();
                    } catch (Exception e) {
                        callerName = null;
                    }


                    showCarrierToast(number);

                }
            }

        } catch (Exception e) {

        }
    }


    public void showCarrierToast(String number) {

        // Prefix extraction needs more than four characters; for shorter input numberPrefix is not
        // assigned here.
        if ((number.length() > 0) && (number.length() > 4)) {
            // Branches are tested in order and the first match wins. "+919876543210" gives
            // substring(3, 7) = "9876". The 12-digit "919876543210" gives substring(2, 6) =
            // "9876". "09876543210" falls through to substring(1, 5) = "9876". A bare "9876543210"
            // gives its first four digits, also "9876".
            try {

                // Extracting number prefix Start. A leading 91 or 92 without "+" is a country code
                // only before a ten-digit number; a ten-digit number is Indian, like 9198765432.
                if (number.contains("+91")) {
                    numberPrefix = number.substring(3, 7);
                } else if (number.contains("+1")) {
                    numberPrefix = number.substring(2, 5);
                } else if (number.contains("+001")) {
                    numberPrefix = number.substring(4, 7);
                } else if (number.contains("+92")) {
                    // For +92 the prefix has three digits, e.g. "+923001234567" gives "300", later
                    // cut to "30" for the fixed table.
                    numberPrefix = number.substring(3, 6);
                    isPakistanNumber = Boolean.TRUE;
                } else if (number.length() > 10 && number.substring(0, 2).contains("91")) {
                    numberPrefix = number.substring(2, 6);
                } else if (number.length() > 10 && number.substring(0, 2).contains("92")) {
                    isPakistanNumber = Boolean.TRUE;
                    numberPrefix = number.substring(2, 5);
                } else if (number.substring(0, 1).contains("1")) {
                    // A leading 1 takes the next three digits, e.g. "18005551234" gives "800".
                    numberPrefix = number.substring(1, 4);
                } else if (number.substring(0, 3).contains("001")) {
                    // Reached for a leading "001", e.g. "0012125551234" gives "212".
                    numberPrefix = number.substring(3, 6);
                } else {
                    if ((number.substring(0, 1).contains("0")) || (number.substring(0, 1).contains("+"))) {
                        numberPrefix = number.substring(1, 5);
                    } else {
                        numberPrefix = number.substring(0, 4);
                    }

                }

            } catch (Exception e) {

            }
        }
        try {


            // A new CodeDatabase is opened on every call. An exception from opening or querying
            // leaves matchedOperators null, which leads to the "Number not found" toast unless the
            // number is Pakistani.
            operatorDb = new CodeDatabase(context);
            if (isPakistanNumber) {
                matchedOperators = null;  //No database lookup for Pakistani numbers
            } else {
                matchedOperators = operatorDb.findByPrefix(numberPrefix);
            }


        } catch (Exception e) {
            matchedOperators = null;
        }


        try {
            // Every matching entry gets its own toast built from scratch. The toast field is
            // overwritten each pass, so showToastRepeatedly acts on the one just built.
            if ((matchedOperators != null) && (matchedOperators.size() > 0)) {
                for (CodeEntry codeDetails : matchedOperators) {

                    Log.d("Name: ", "OperatorName: " + codeDetails.getOperatorName() + " ," + "State Name: " + codeDetails.getStateName() + " ," + "Icon Val: " + codeDetails.getIconIndex());

                    toast = new Toast(context);

                    if (toastPosition == 1) { // CENTER

                        toast.setGravity(Gravity.CENTER | Gravity.FILL_HORIZONTAL, 0, 0);
                    } else if (toastPosition == 2) {  // BOTTOM
                        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                    } else {    // Default (TOP)
                        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                    }


                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setBackgroundColor(context.getColor(R.color.backroundcolor));
                    linearLayout.setPadding(2, 4, 2, 4);

                    TextView toastmessage = new TextView(context);
                    // A contact name found in onReceive replaces the dialed number on the first of
                    // three lines, followed by the operator and state names.
                    if (callerName != null) {
                        toastmessage.setText(" " + callerName + "\n " + codeDetails.getOperatorName() + "\n " + codeDetails.getStateName()); //Name, Operator name, State name
                    } else {
                        toastmessage.setText(" " + number + "\n " + codeDetails.getOperatorName() + "\n " + codeDetails.getStateName());
                    }
                    ImageView imageView = new ImageView(context);

                    // Text size steps with screen width in pixels: under 360 gives 15, 360 to 499
                    // gives 16, and 500 or more gives 17 with larger layout padding. A 1080 px
                    // screen therefore gets 17.
                    if (screenWidth < 360) {
                        toastmessage.setTextSize(15);
                    } else if (screenWidth < 500) {
                        toastmessage.setTextSize(16);
                    } else {
                        imageView.setPadding(2, 4, 2,
                                4);
                        linearLayout.setPadding(4, 8, 4, 8);
                        toastmessage.setTextSize(17);
                    }
                    toastmessage.setTypeface(Typeface.DEFAULT_BOLD);
                    toastmessage.setTextColor(Color.WHITE);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // The icon index is used as a raw array index. A value outside 0 to 24 throws,
                    // and the outer catch then drops this toast and any remaining ones.
                    imageView.setImageResource(circleIcons[codeDetails.getIconIndex()]);
                    linearLayout.addView(imageView);
                    linearLayout.addView(toastmessage);
                    toast.setView(linearLayout);

                    toast.setDuration(Toast.LENGTH_LONG);


                    showToastRepeatedly();
                }

            } else if (isPakistanNumber) {

                // Only the first two digits of the three-digit prefix choose the operator, e.g.
                // "300" becomes "30".
                numberPrefix = numberPrefix.substring(0, 2);

                // Only prefixes 30 to 35 are mapped; any other pair of digits shows "Number not
                // found".
                if ((numberPrefix.equals("31")) || (numberPrefix.equals("32")) || (numberPrefix.equals("33")) || (numberPrefix.equals("34")) || (numberPrefix.equals("35")) || (numberPrefix.equals("30"))) {
                    try {


                        toast = new Toast(context);

                        if (toastPosition == 1) { // CENTER

                            toast.setGravity(Gravity.CENTER | Gravity.FILL_HORIZONTAL, 0, 0);
                        } else if (toastPosition == 2) {  // BOTTOM
                            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                        } else {    // Default (TOP)
                            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                        }


                        LinearLayout ll = new LinearLayout(context);
                        ll.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setBackgroundColor(context.getColor(R.color.backroundcolor));
                        ll.setPadding(2, 4, 2, 4);

                        TextView toastmessage = new TextView(context);
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                        String opratorName = "";
                        // Each prefix sets a fixed operator label and an operatorIcons index;
                        // prefix 35 uses index 0, the invalid icon.
                        if (numberPrefix.equals("30")) {

                            opratorName = "Mobilink";
                            imageView.setImageResource(operatorIcons[1]);

                        } else if (numberPrefix.equals("31")) {
                            opratorName = "ZONG";
                            imageView.setImageResource(operatorIcons[5]);
                        } else if (numberPrefix.equals("32")) {
                            opratorName = "Warid";
                            imageView.setImageResource(operatorIcons[4]);
                        } else if (numberPrefix.equals("33")) {
                            opratorName = "Ufone";
                            imageView.setImageResource(operatorIcons[3]);
                        } else if (numberPrefix.equals("34")) {
                            opratorName = "Telenor";
                            imageView.setImageResource(operatorIcons[2]);
                        } else if (numberPrefix.equals("35")) {
                            opratorName = "SCOM";
                            imageView.setImageResource(operatorIcons[0]);
                        }

                        if (callerName != null) {
                            // The third line is a fixed country name rather than a state from the
                            // database.
                            toastmessage.setText(" " + callerName + "\n " + opratorName + "\n " + "Pakistan"); //Name, Operator name, Country
                        } else {
                            toastmessage.setText(" " + number + "\n " + opratorName + "\n " + "Pakistan");
                        }


                        ll.addView(imageView);
                        if (screenWidth < 360) {
                            toastmessage.setTextSize(15);
                        } else if (screenWidth < 500) {
                            toastmessage.setTextSize(16);
                        } else {
                            imageView.setPadding(2, 4, 2,
                                    4);
                            ll.setPadding(4, 8, 4, 8);
                            toastmessage.setTextSize(17);
                        }
                        toastmessage.setTypeface(Typeface.DEFAULT_BOLD);
                        toastmessage.setTextColor(Color.WHITE);
                        ll.addView(toastmessage);
                        toast.setView(ll);

                        toast.setDuration(Toast.LENGTH_LONG);

                        showToastRepeatedly();
                    } catch (Exception e) {
                    }


                } else {
                    // A short stock toast, kept in a local variable apart from the toast field,
                    // reports a Pakistani prefix outside the table.
                    Toast toast = Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT);
                    toast.show();
                }


            } else {
                // Reached when the database gave no match, including when opening or querying it
                // threw.
                Toast toast = Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {

        }
    }
}
