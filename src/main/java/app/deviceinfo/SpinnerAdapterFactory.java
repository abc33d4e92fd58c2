/*
 * Builds spinner adapters whose items show centred black text. createAdapter wraps the values in
 * CenteredArrayAdapter over simple_spinner_item, and that subclass restyles each view the base
 * ArrayAdapter returns, both in the closed spinner and in the drop-down list.
 */
package app.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorrarix.tadka.numberlocator.desi.R;

@SuppressLint("ResourceAsColor")
public class SpinnerAdapterFactory {

    public ArrayAdapter<String> createAdapter(String[] values,Context context) {
        return new CenteredArrayAdapter(context, R.layout.simple_spinner_item, values);
    }

    class CenteredArrayAdapter extends ArrayAdapter<String> {

        CenteredArrayAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // The cast requires the item layout's root to be a TextView; otherwise it throws
            // ClassCastException.
            View mView = super.getDropDownView(position, cnvtView, prnt);
            TextView mTextView = (TextView) mView;

            // Set Gravity of Text in Spinners DropDown View
            mTextView.setGravity(Gravity.CENTER);
            // Drop-down rows also get a white background, while the closed view keeps its layout's
            // background.
            mTextView.setBackgroundColor(Color.WHITE);
            mTextView.setTextColor(Color.BLACK);

            return mView;
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            View mView = super.getView(pos, cnvtView, prnt);
            TextView mTextView = (TextView) mView;

            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(Color.BLACK);

            return mView;
        }
    }
}
