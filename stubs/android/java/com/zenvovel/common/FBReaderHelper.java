// Stand-in for the reader module's FBReaderHelper (com.zenvovel.common): binding to the reader's book service.
package com.zenvovel.common;

import android.app.Activity;

import org.geometerplus.fbreader.book.Book;

/** The stand-in reader needs no service: binding runs the callback at once. */
public class FBReaderHelper {

    public static class Collection {
        public Book getBookByFile(String path) {
            return new Book(path);
        }
    }

    private final Collection collection = new Collection();

    public FBReaderHelper(Activity activity) {
    }

    public void bindToService(Runnable onBound) {
        if (onBound != null) {
            onBound.run();
        }
    }

    public void unBind() {
    }

    public Collection getCollection() {
        return collection;
    }
}
