package nl.prinevel.barcodescanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the order-line detail form (Goederen bestellen, tab_details): the scroll view
 * root and its eight edit texts, in the order they appear in the layout.
 */
public final class DetailFormBinding implements ViewBinding {
    public final ScrollView root;
    public final EditText field1;
    public final EditText field2;
    public final EditText field3;
    public final EditText field4;
    public final EditText field5;
    public final EditText field6;
    public final EditText field7;
    public final EditText field8;

    public DetailFormBinding(ScrollView root, EditText field1, EditText field2, EditText field3, EditText field4,
                             EditText field5, EditText field6, EditText field7, EditText field8) {
        this.root = root;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
