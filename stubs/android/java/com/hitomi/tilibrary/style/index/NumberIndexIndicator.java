// Stand-in for Transferee's NumberIndexIndicator (com.hitomi.tilibrary): the "index/count" label of the preview.
package com.hitomi.tilibrary.style.index;

import android.widget.TextView;

public class NumberIndexIndicator {

    private TextView label;

    /**
     * This stub takes the label itself, whereas the library's indicator is attached to the
     * preview's parent layout and creates its own label view.
     */
    public void attach(TextView label) {
        this.label = label;
    }

    public void onPageSelected(int position, int count) {
        label.setText((position + 1) + "/" + count);
    }
}
