// Stand-in for FBReader's Book (org.geometerplus.fbreader.book): a book file and its title.
package org.geometerplus.fbreader.book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class Book {

    private final String path;

    public Book(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The file name without its extension. */
    public String getTitle() {
        // FBReader's own Book reads its title from the book's metadata and falls back to the file
        // name only when that is empty.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The whole file, decoded with the given charset. */
    public String read(Charset charset) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), charset);
        }
    }
}
