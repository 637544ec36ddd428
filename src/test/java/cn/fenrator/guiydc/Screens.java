/*
 * Test helpers that read views as text and find views by type. Each one walks the view tree
 * depth-first, in child order.
 */
package cn.fenrator.guiydc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a screen shows, read the way a person reads it.
 */
public final class Screens {

    private Screens() {
    }

    /** The texts under v, in order, each followed by "|". */
    public static String texts(View v) {
        // A TextView yields its text plus "|", and a view that is neither a TextView nor a
        // ViewGroup yields "". A layout holding labels A and B gives "A|B|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The texts of the list's rows, one line each, laid out on a phone-sized screen. */
    public static String rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // An exact 1080 by 1920 pixel measure and layout let the list create its child views; only
        // rows that fit on that screen are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(texts(list.getChildAt(i))).append("\n");
        }
        return b.toString();
    }

    /** The first view of the type under v, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // v itself is tested first, so a match at the root wins over its children.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
