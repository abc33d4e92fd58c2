/*
 * Shows the ISD code for a country the user picks from suggestions. onCreateView binds the views
 * and fills the input's adapter with the country names from a CodeDatabase. The click listener
 * hides the old result, looks up the trimmed text with findByCountryName, and either shows the
 * match or sets a red error on the input. Any exception during a search becomes a short toast
 * instead of propagating.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorrarix.tadka.numberlocator.desi.R;

public class CountryCodeFragment extends Fragment {
    AutoCompleteTextView input;
    TextView countryNameView, isdCodeView;
    Context context;
    CodeDatabase database;
    String[] countries = {};
    Button searchButton;
    List<CodeEntry> results;

    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

    /**
     * The counter starts at 3, so the first click wraps it to 0, and later clicks count 1, 2, 3
     * and back to 0.
     */
    int searchCount = 3;
    RelativeLayout resultLayout;
    /**
     * Sets the message, coloured red across its full length, as the input's error when inpField is
     * true. Exceptions are swallowed.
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
        // The fragment must be attached here, because getActivity() is dereferenced directly.
        context = this.getActivity().getApplicationContext();
        View rootView = inflater.inflate(
                R.layout.sparking_countrycode_fragment, container, false);

        try {
            searchButton = (Button) rootView.findViewById(R.id.search);
            resultLayout = (RelativeLayout) rootView.findViewById(R.id.rellayout1);
            countryNameView = (TextView) rootView.findViewById(R.id.countrynameVal);
            isdCodeView = (TextView) rootView.findViewById(R.id.isdcodeval);

            input = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTvCountry);
        } catch (Exception e) {

        }

        // A failure here is silent. countries stays empty and the suggestion list is blank, but
        // the screen still loads.
        try {
            database = new CodeDatabase(context);
            countries = database.getCountryNames();
        } catch (Exception e) {

        }
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(context, R.layout.single_item, countries);
        input.setAdapter(countryAdapter);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the database, the query and the view updates all sit inside this try, so
                // any of them failing ends in the toast.
                try {
                    resultLayout.setVisibility(View.GONE);
                    // the counter wraps back to 0 once it reaches 4
                    searchCount++;
                    if (searchCount == 4) {
                        searchCount = 0;
                    }


                    String country = input.getText().toString().trim();
                    database = new CodeDatabase(context);

                    // There is no emptiness check, so an empty string goes straight to
                    // findByCountryName.
                    results = database.findByCountryName(country);
                    if (results.size() > 0) {

                        // Every match rewrites the same two views, leaving the last entry's code
                        // visible. The code is shown as stored, without a leading zero.
                        for (CodeEntry entry : results) {
                            countryNameView.setText(country);
                            isdCodeView.setText(String.valueOf(entry.code));
                            resultLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showError(true, "Invalid Country name.");
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "exception at db.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }




}
