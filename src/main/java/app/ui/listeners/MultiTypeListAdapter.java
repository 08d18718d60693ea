/*
 * Spinner adapter over a plain list whose item kind depends on type: 0 shows Administration names,
 * 1 shows DispatcherOption names and any other type shows plain strings. Only the two-argument
 * constructor sets the list and inflater, and it always selects type 2.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Administration;

import app.dispatch.DispatcherOption;

public final class MultiTypeListAdapter extends BaseAdapter {
    public final int type;
    public List items;
    public LayoutInflater inflater;

    /**
     * Leaves items and inflater null; these public fields must be assigned before getCount or
     * getView are called.
     */
    public MultiTypeListAdapter(int type) {
        this.type = type;
    }

    /**
     * Always string mode, showing each item in spinner_item_text.
     */
    public MultiTypeListAdapter(Context context, List items) {
        this.type = 2;
        context.getApplicationContext();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every type returns the list size.
     */
    @Override
    public int getCount() {
        switch (type) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (type) {
            case 0:
                return items.get(position);
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell items apart.
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView. Each list item must be of the
        // branch's class or the cast throws, and each layout must contain the TextView id that
        // branch looks up.
        switch (type) {
            case 0:
                View administrationView = inflater.inflate(R.layout.spinner_item_administration, null);
                Administration administration = (Administration) items.get(position);

                TextView administrationTextView = administrationView.findViewById(R.id.spinner_text_administration);
                administrationTextView.setText(administration.getName());
                return administrationView;
            case 1:
                View dispatcherView = inflater.inflate(R.layout.spinner_item_dispatcher, null);
                DispatcherOption dispatcherOption = (DispatcherOption) items.get(position);

                TextView dispatcherTextView = dispatcherView.findViewById(R.id.spinner_text_dispatcher);
                dispatcherTextView.setText(dispatcherOption.name);
                return dispatcherView;
            default:
                View stringView = inflater.inflate(R.layout.spinner_item_text, null);
                String text = (String) items.get(position);

                TextView stringTextView = stringView.findViewById(R.id.spinner_text);
                stringTextView.setText(text);
                return stringView;
        }
    }
}
