// Stand-in for the reader module's ReadStant (com.zenvovel.util): values shared between the app and the reader.
package com.zenvovel.util;

import com.zenvovel.downdao.DownInfo;

public class ReadStant {
    /** Phone number of the logged-in user. */
    public static String PHONE;
    /** 1 = full book, 0 = trial (the reader then offers 购买). */
    public static int READTYPE = 1;
    /** Read percentage the reader left on closing, e.g. "45"; null until a book was read. */
    public static String READAGE;
    public static String READBOOKID;
    public static DownInfo DOWNINFO;
}
