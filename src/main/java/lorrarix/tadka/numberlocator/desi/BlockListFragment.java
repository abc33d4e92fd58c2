/*
 * Lists CallDatabase's block list (name, number) in a ListView and deletes a row when its Remove
 * button is pressed, then reads the list again. onCreateView opens the store, builds the adapter
 * and calls loadBlockList. The adapter reads straight from blockCursor, so every change to the
 * list must go through loadBlockList, which swaps the cursor and notifies the adapter.
 * onDestroyView closes the cursor and the store that onCreateView opened.
 */
package lorrarix.tadka.numberlocator.desi;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The Call block pager's page: lists the block list (name, number) and takes a contact off it.
 * It lives in this package because CallDatabase's members are package-private.
 */
public class BlockListFragment extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView; its cursor rows are read by index as 0
     * row id, 1 name, 2 number.
     */
    CallDatabase blockStore;
    /**
     * The current block list; each loadBlockList closes it and puts a fresh one in its place.
     */
    Cursor blockCursor;
    TextView infoText;
    BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sparking_block_list, container, false);
        infoText = rootView.findViewById(R.id.info);
        blockStore = new CallDatabase(getActivity());
        blockStore.open();
        // Must be assigned before loadBlockList runs, because loadBlockList calls
        // notifyDataSetChanged on it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return blockCursor.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.sparking_block_list_item, parent, false);
                }
                // All rows share one cursor, so each row moves it to its own position before
                // reading.
                blockCursor.moveToPosition(position);
                ((TextView) convertView.findViewById(R.id.tv1)).setText(blockCursor.getString(1));
                ((TextView) convertView.findViewById(R.id.tv2)).setText(blockCursor.getString(2));
                // Read into a final local now, because the listener runs later, when the shared
                // cursor may point at another row.
                final String rowId = blockCursor.getString(0);
                ((Button) convertView.findViewById(R.id.remove_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockStore.deleteCallBlock(rowId);
                        loadBlockList();
                    }
                });
                return convertView;
            }
        };
        // Runs before setAdapter, because getCount reads blockCursor and would find it null
        // otherwise.
        loadBlockList();
        ((ListView) rootView.findViewById(R.id.block_listview)).setAdapter(adapter);
        return rootView;
    }

    /** Reads the block list again and shows the empty message when it has no rows. */
    void loadBlockList() {
        if (blockCursor != null) {
            blockCursor.close();
        }
        blockCursor = blockStore.getBlockedCursor();
        // The empty message shows only when the list has zero rows.
        infoText.setVisibility(blockCursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The cursor is closed before the store it was read from.
        blockCursor.close();
        blockStore.close();
        super.onDestroyView();
    }
}
