/*
 * Exposes a Chip to accessibility services as virtual views: id 0 for the chip body, and id 1 for
 * its close icon when one is shown. collectVirtualViews reports which ids exist, and populateNode
 * fills in each node's description, bounds and actions.
 */
package app.ui.chip;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;

import touch.VirtualViewHelper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * Nodes are read from currentChip; view is only handed to the base helper.
     */
    public ChipAccessibilityHelper(Chip currentChip, Chip view) {
        super(view);
        this.chip = currentChip;
    }

    @Override
    public final void collectVirtualViews(ArrayList arrayList) {
        // Id 0 is always listed. Id 1 is added only when currentChip.c() is true, the drawable
        // shows its close icon and m is non-null.
        arrayList.add(0);
        Rect rect = Chip.B;
        Chip currentChip = this.chip;
        if (currentChip.c()) {
            ChipContentDrawable chipDrawable = currentChip.j;
            if (chipDrawable != null && chipDrawable.closeIconVisible && currentChip.m != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final void populateNode(int i, NodeInfoWrapper nodeInfo) {
        CharSequence str;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        // Any id other than 1 gets an empty description and Chip.B as its bounds, then returns
        // without adding actions.
        if (i != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.B);
            return;
        }
        Chip currentChip = this.chip;
        // The chip's own close-icon description wins. Otherwise a string resource is formatted
        // with the chip text, using "" when the text is empty, and the result is trimmed.
        CharSequence closeIconContentDescription = currentChip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = currentChip.getText();
            Context context = currentChip.getContext();
            int descriptionRes = 2131755334;
            if (TextUtils.isEmpty(text)) {
                str = "";
            } else {
                str = text;
            }
            accessibilityNodeInfo.setContentDescription(context.getString(descriptionRes, str).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.a(currentChip));
        // Only the close-icon node gets a click action and follows the chip's enabled state.
        nodeInfo.addAction(NodeAction.CLICK);
        accessibilityNodeInfo.setEnabled(currentChip.isEnabled());
    }
}
