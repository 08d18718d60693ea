/*
 * Turns an inflated item view into its data-binding object for one of two list layouts.
 * getDataBinder looks up the layout id in layoutIds and checks that the root view's tag names the
 * expected layout. It then collects the child views with mapBindings, builds the binding and
 * clears those views' tags. Finally it stores the binding on the root view and requests a rebind.
 * collectDependencies adds the library's base adapters mapper, and layouts missing from the map
 * give null.
 */
package nl.prinevel.barcodescanner;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.prinevel.barcodescanner.databinding.ArticleItemBinding;
import nl.prinevel.barcodescanner.databinding.CreditorItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ARTICLELIST = 1;

    private static final int LAYOUT_CREDITORLIST = 2;

    // Maps layout resource ids to the internal layout constants
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        // Layout ids absent from this map read back as 0 from get, which getDataBinder treats as not
        // handled here.
        layoutIds.put(2131427379, LAYOUT_ARTICLELIST);
        layoutIds.put(2131427380, LAYOUT_CREDITORLIST);
    }

    @Override
    public final List collectDependencies() {
        // Sized for the one dependency mapper added below.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only the two constants, 1 and 2, are handled here; any other id skips the switch and
        // returns null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout without a root tag fails here, before any child views are mapped.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_ARTICLELIST: {
                    if("layout/article_list_0".equals(tag)) {
                        // Four slots hold the root LinearLayout at index 0 and the text views at 1
                        // to 3. The constructor takes them in the order 2, 1, 3, not in index
                        // order.
                        Object[] bindings = new Object[4];
                        ViewDataBinding.mapBindings(view, bindings, true);
                        ArticleItemBinding binding = new ArticleItemBinding(view, (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
                        // All flag bits stay set while the tags below are cleared; flags drop to 2
                        // under the binding's lock before requestRebind runs.
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.firstTextView.setTag(null);
                        binding.secondTextView.setTag(null);
                        binding.thirdTextView.setTag(null);
                        // The binding is kept on the root view under a fixed tag key, the same key
                        // used by both layouts.
                        view.setTag(2131230943, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        // Runs after the flags are set under the lock, so the rebind sees them.
                        binding.requestRebind();
                        return binding;
                    }
                    // A known layout whose tag does not match throws an error instead of returning
                    // null.
                    throw new IllegalArgumentException("The tag for article_list is invalid. Received: " + tag);
                }
                case LAYOUT_CREDITORLIST: {
                    if("layout/creditor_list_0".equals(tag)) {
                        // Three slots hold the root at index 0 and two text views, which are
                        // passed to the constructor as index 2 and then index 1.
                        Object[] bindings = new Object[3];
                        ViewDataBinding.mapBindings(view, bindings, true);
                        CreditorItemBinding binding = new CreditorItemBinding(view, (TextView) bindings[2], (TextView) bindings[1]);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.firstTextView.setTag(null);
                        binding.secondTextView.setTag(null);
                        view.setTag(2131230943, binding);
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        binding.requestRebind();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for creditor_list is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id that is not in layoutIds.
        return null;
    }
}
