/*
 * Shows the STD code for a city the user picks from a suggestion list. onCreateView binds the
 * views and fills the AutoCompleteTextView with the city names a CodeDatabase returns. It then
 * installs a click listener that looks up the trimmed input and either reveals the result panel or
 * marks the input with a red error. The listener reads the view fields bound here, so they must be
 * set before the first click.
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

public class CityCodeFragment extends Fragment {

    AutoCompleteTextView input;
    TextView cityNameView, stdCodeView;
    public Context context;
    CodeDatabase database;
    String[] cities = {};
    Button searchButton;
    List<CodeEntry> results;

    int searchCount = 3;
    RelativeLayout resultLayout;

    /**
     * Colours the whole message red with a span from 0 to its length and sets it as the input's
     * error. When inpField is false nothing is shown, and any exception is swallowed.
     */
    protected void showError(boolean inpField, String message) {
        try {
            ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
            ssbuilder.setSpan(fgcs, 0, message.length(), 0);
            if (inpField) input.setError(ssbuilder);
        } catch (Exception e) {

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be attached here, because getActivity() supplies the application
        // context used for the adapter and the database.
        context = this.getActivity().getApplicationContext();
        View rootView = inflater.inflate(
                R.layout.sparking_citycode_fragment, container, false);
        try {
            searchButton = (Button) rootView.findViewById(R.id.submit);
            resultLayout = (RelativeLayout) rootView.findViewById(R.id.rellayout1);
            cityNameView = (TextView) rootView.findViewById(R.id.citynameVal);
            stdCodeView = (TextView) rootView.findViewById(R.id.stdcodeVal);
            input = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTvCity);

        } catch (Exception e) {
        }


        try {
            database = new CodeDatabase(context);
            cities = database.getCityNames();


        } catch (Exception e) {
            // The toast appears only if opening the database or reading the city names throws. In
            // that case cities keeps its previous value, empty at first.
            Toast.makeText(getActivity(), "exception at db.", Toast.LENGTH_SHORT).show();

        }

        // If the database read failed, cities is still the empty array and the field offers no
        // suggestions.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(context, R.layout.single_item, cities);
        input.setAdapter(cityAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous result is hidden first, so a failed search does not leave an old
                // code on screen.
                resultLayout.setVisibility(View.GONE);

                String city = input.getText().toString().trim();

                // Each click opens a fresh CodeDatabase and replaces the field. Empty input goes
                // to findByCityName as it is.
                database = new CodeDatabase(context);
                results = database.findByCityName(city);
                if (results.size() > 0) {

                    // Each match overwrites both views, so with several entries the panel shows
                    // the last one's code.
                    for (CodeEntry entry : results) {
                        cityNameView.setText(city);
                        // A leading zero is prepended, so a code of 22 appears as 022.
                        stdCodeView.setText("0" + String.valueOf(entry.code));
                        resultLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    showError(true, "Invalid City name.");
                    return;
                }
            }
        });

        return rootView;
    }
}
