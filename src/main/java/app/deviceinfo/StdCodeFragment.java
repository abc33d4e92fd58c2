/*
 * Shows the place for an STD code the user picks or types. onCreateView binds the views, fills the
 * suggestions with the database's STD codes, and sets a click listener. The listener rejects empty
 * input, queries findByStdCode, and shows the matching name with the code, or puts a red error on
 * the input. Exceptions during a search produce a short toast.
 */
package app.deviceinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import lorrarix.tadka.numberlocator.desi.R;

public class StdCodeFragment extends Fragment {
	AutoCompleteTextView input;
	TextView cityNameView,stdCodeView;
	public Context context;
	CodeDatabase database;
	String[] stdCodes = {};
	List<CodeEntry> results;
	Button searchButton;

	int searchCount=3;
	RelativeLayout resultLayout;
	/**
	 * Sets a red-coloured error on the input when inpField is true. Any exception here is
	 * swallowed.
	 */
	protected void showError(boolean inpField, String message) {
		try{
			ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fgcs, 0, message.length(), 0);
			if(inpField) input.setError(ssbuilder);
		}catch (Exception e){

		}


	}
	  @Override 
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			  Bundle savedInstanceState) { 
	     // The fragment must be attached here, because getActivity() supplies the context.
	     context=this.getActivity().getApplicationContext();
	    View rootView = inflater.inflate(
	    		R.layout.sparking_stdcode_fragment, container, false);
	    try{
	    	searchButton=(Button)rootView.findViewById(R.id.search1);
		    resultLayout=(RelativeLayout)rootView.findViewById(R.id.rellayout2);
		    cityNameView=(TextView)  rootView.findViewById(R.id.cityname1Val);
		    stdCodeView=(TextView)  rootView.findViewById(R.id.stdcode1Val);
		    input=(AutoCompleteTextView)  rootView.findViewById(R.id.autoCompleteTvStdCode);
	    }
	    catch(Exception e){
	    	
	    }
	    
	    try{
	    	 database=new CodeDatabase(context);
		    	// On failure stdCodes stays the empty array, so suggestions are blank but the view
		    	// still returns.
		    	stdCodes=database.getStdCodes();
	    }
	    catch(Exception e){
	    
	    }
	    ArrayAdapter<String> stdCodeAdapter=new ArrayAdapter<String>(context, R.layout.single_item, stdCodes);
	    input.setAdapter(stdCodeAdapter);
	    
        searchButton.setOnClickListener(new View.OnClickListener() {
		 		@Override
		 		public void onClick(View v)	{
					try{
						resultLayout.setVisibility(View.GONE);
						searchCount++;

						String stdcode=input.getText().toString().trim();
						// A blank code is rejected before any database is opened.
						if (stdcode.length() <= 0) {
							showError(true, "Enter any STD code.");
							return;
						}
						database=new CodeDatabase(context);
				    	results=database.findByStdCode(stdcode);
				    	if(results.size()>0){

				        // Each entry overwrites the name view, so with several matches the last
				        // name is shown.
				        for(CodeEntry entry:results)
		 			{
		 				cityNameView.setText(entry.getName());
				    	// The code shown is the trimmed input, not a value read from the entry.
				    	stdCodeView.setText(stdcode);
				    	resultLayout.setVisibility(View.VISIBLE);
		 			}

		 			} else{

						showError(true, "Invalid STD code.");
						return;
				    }
					}
					catch(Exception e)
					{
						Toast.makeText(getActivity(), "exception at db.", Toast.LENGTH_SHORT).show();
					}
		 	
		 	}
	    	});
	    	
	    return rootView;  
	  }
}
