/*
 * Lists the countries that use an ISD code the user types. onCreateView fills the input's
 * suggestions from the database's ISD codes. Each click clears the shared rows list, rebuilds it
 * with one map per matching CodeEntry, and binds a new IsdListAdapter to the ListView. The adapter
 * and the fragment share that one rows list, keyed by "country" and "isdcodeval", so the list must
 * be filled before the adapter is set.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorrarix.tadka.numberlocator.desi.R;

public class IsdCodeFragment extends Fragment {
	AutoCompleteTextView isdInput;
	Button searchButton;
	Context context;
	CodeDatabase database;
	String[] isdCodes = {};
	List<CodeEntry> results;
	ListView resultList;
	/**
	 * This list is reused across searches and cleared at the start of each click. IsdListAdapter
	 * reads from this same list.
	 */
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	int searchCount=3;
	RelativeLayout resultLayout;

	protected void showError(boolean inpField, String message) {
		try{
			ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.RED);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
			ssbuilder.setSpan(fgcs, 0, message.length(), 0);
			if(inpField) isdInput.setError(ssbuilder);
		}catch (Exception e){

		}


	}
	
	  @Override 
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			  Bundle savedInstanceState) { 
	     context=this.getActivity().getApplicationContext();
	    View rootView = inflater.inflate(
	    		R.layout.sparking_isdcode_fragment, container, false);
	    try{
	    	searchButton=(Button)rootView.findViewById(R.id.search);

	    resultLayout=(RelativeLayout)rootView.findViewById(R.id.rellayout2);
	    isdInput=(AutoCompleteTextView)rootView.findViewById(R.id.autoCompleteTvIsdCode);
	    resultList=(ListView)rootView.findViewById(R.id.isd_list);
    
	    }catch(Exception e){}
	    
	    try{
	    	database=new CodeDatabase(context);
	    	isdCodes=database.getIsdCodes();
	    	
	    }
	    catch(Exception e){}
	    ArrayAdapter<String> isdAdapter=new ArrayAdapter<String>(context, R.layout.single_item, isdCodes);
	    isdInput.setAdapter(isdAdapter);
	    
	    
	    	searchButton.setOnClickListener(new View.OnClickListener() {
		 		
		 		@Override
		 		public void onClick(View v) {
					try{
						searchCount++;
						resultLayout.setVisibility(View.GONE);
						// The list is cleared before validation, so rows never mixes the results
						// of two searches.
						rows.clear();
						String isdcode=isdInput.getText().toString().trim();

						// Empty input is rejected before the database is opened.
						if (isdcode.length() <= 0) {
							showError(true, "Enter any ISD code.");
							return;
						}

						database=new CodeDatabase(context);
		 		    	results=database.findByIsdCode(isdcode);
		 		 
	 		    	
		 		 		if(results.size()>0) {
				        	for(CodeEntry entry:results)
		 			{
						HashMap<String, String> map = new HashMap<String, String>();
				   	     map.put("country",entry.getName());
							// Each row carries the code as typed, not a value from the entry. For
							// input 44 with two matching entries, rows holds two maps, each with
							// isdcodeval 44.
							map.put("isdcodeval",isdcode);
						rows.add(map);
						resultLayout.setVisibility(View.VISIBLE);
		 			}
						// Each search creates a new adapter over the same rows list, and setting
						// it makes the ListView redraw from the fresh data.
						final IsdListAdapter countryAdapter = new IsdListAdapter(context,rows);
						resultList.setAdapter(countryAdapter);
				       return;
				    }

		 		 		else{
							showError(true, "Invalid ISD code.");

								return;
		 		 		}
					}
					catch(Exception e){
						Toast.makeText(getActivity(), "exception at db.", Toast.LENGTH_SHORT).show();
						}
		 	
		 	}
	    	});
	    	
	    return rootView;
	    }

	/**
	 * Maps each entry of a list of string maps to a sparking_country_list row. getCount uses the
	 * list passed to the constructor, while getView reads the fragment's rows field; these are the
	 * same object when the adapter is built as in onClick.
	 */
	public class IsdListAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;
		private ArrayList<HashMap<String, Object>> rows;
		
		public IsdListAdapter(Context context, ArrayList rows) {
			this.rows = rows;
			 m_inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// The two TextViews are looked up and cached in a holder only for a new row. Recycled
			// views get their holder back from the tag, which skips findViewById.
			if (convertView == null) {

			 // With a null parent, the row root's layout attributes that depend on a parent are
			 // not applied.
			 convertView = m_inflater.inflate(R.layout.sparking_country_list, null);
				viewHolder = new ViewHolder();

				viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv2);
				viewHolder.countryView = (TextView) convertView.findViewById(R.id.tv1);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				// A missing key makes toString throw, and the exception is swallowed, so a
				// recycled view keeps its previous text.
				viewHolder.codeView.setText(IsdCodeFragment.this.rows.get(position).get("isdcodeval").toString());
				viewHolder.countryView.setText(IsdCodeFragment.this.rows.get(position).get("country").toString());
				
				
			} catch (Exception e) {
			}

			return convertView;
		}

		class ViewHolder {
			TextView countryView;
			TextView codeView;

		}
	}


}
