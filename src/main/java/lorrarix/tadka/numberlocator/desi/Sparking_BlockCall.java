/*
 * Handles phone-state broadcasts and ends an incoming call whose number matches a stored blocklist
 * entry, then records it in the call log table. Each broadcast opens CallDatabase, reads the
 * blocklist cursor and builds a timestamp. When the state is ringing, it compares the incoming
 * number with column 2 of each row. On a match it ends the call through the telephony interface
 * and logs the call. The cursor and database are closed at the end of the same broadcast.
 */
package lorrarix.tadka.numberlocator.desi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import telephony.TelephonyControl;

@SuppressLint("NewApi")
public class Sparking_BlockCall extends BroadcastReceiver {
	CallDatabase dbHelper;
	Context context;
	TelephonyManager telephonyManager;
	TelephonyControl telephonyStub;
	String callTime;
	Cursor blockCursor;
	
	/**
	 * Relies on onReceive having left blockCursor on the matching row and telephonyStub set. It
	 * logs columns 1 and 2 of that row together with callTime.
	 */
	public void logBlockedCall() {
		try
        {
        	telephonyStub.endCall();
        	dbHelper.insertCallLog(blockCursor.getString(1), blockCursor.getString(2), callTime);
        }catch(Exception e)
        {
        	Toast.makeText(context, "exception at insert.", Toast.LENGTH_SHORT).show();
        }
	}

@Override
public void onReceive(Context context, Intent intent) {
	this.context = context;
	try{
		dbHelper = new CallDatabase(context);
		dbHelper.open();
		blockCursor = dbHelper.getBlockedCursor();
	}
	catch (Exception e)
	{
		Toast.makeText(context, "exception at db"+e.getMessage(), Toast.LENGTH_SHORT).show();
	}
	try{
		String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
		// A dd-MM-yyyy date followed by the default-locale time, joined by a space.
		callTime= currentDate+" "+DateFormat.getTimeInstance().format(Calendar.getInstance().getTime()) ;
	}
	catch(Exception e){
	}
	
	
	Bundle extras = intent.getExtras();
	
	isBlocked = false;
	
	// Only the ringing state is checked; any other state goes straight to cleanup.
	if(extras.getString(TelephonyManager.EXTRA_STATE).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
	{
		incomingNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
		for(int i=0; i<blockCursor.getCount();i++)
		{
			try
			{
				blockCursor.moveToPosition(i);
				// Obtain the hidden telephony service through reflection so the call can be ended
				telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		        Class c = Class.forName(telephonyManager.getClass().getName()); 
		        Method m =  c.getDeclaredMethod("getITelephony"); 
		        m.setAccessible(true); 
		        telephonyStub = (TelephonyControl) m.invoke(telephonyManager); 
		        
				// A suffix match, so a stored "9876543210" matches an incoming "+919876543210"
				// whether or not a country code is present.
				if(incomingNumber.endsWith(blockCursor.getString(2)))
				{
					isBlocked = true;
					break;
				}
			}
			catch (Exception e)
			{
					
			}
		}
		if(isBlocked)
			logBlockedCall();
	}
	// The database is closed only when the cursor was obtained.
	if (blockCursor != null) {
		blockCursor.close();
		dbHelper.close();
	}
}
private String incomingNumber;
/**
 * Reset at the start of each onReceive, so a match never carries over from an earlier broadcast.
 */
Boolean isBlocked = false;

}
