/*
 * Holds app-wide constant values: key material under Security, a permission request code, a string
 * name for a refused-permission list and the network success code. It also has two mutable static
 * fields that any caller can read or set: the current page and the launch-origin flag.
 */
package cn.fenrator.guiydc.utils.config;

public class Constants {

    public static final class Security {
        public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3Jp4PlN5krzjcw6Gfpqz\n"
                + "8F5GMUNS3Tx/WmOkjKRpklToNuG9ezhP+V9EHlrCjWbPq2dRet0gnXht1ekWiYxh\n"
                + "5f25i1TKS4ba2On5yoOXbLlVNBpGZ5SpVyHzizCcRva+QUGmU4pbfWLnXJxitAl6\n"
                + "g8e3p0Sc+k5PoUuYHdS9s8JeWOMqdWYLv1PkaNFDCxWyar8B86dzrd1L4UdEoAsu\n"
                + "+OgL74fZ/nYWjd49kPCS98XRV9Lh8bXxjSEcsrkyBw+sbdHSdVGMFDVieECf5ytg\n"
                + "mTv/rrqW1zyHsVULogeIC89+2mFcvqxoFXoZY0xcdAOk5hcNACEMoF5bkjzpoSxC\n"
                + "dQIDAQAB";
        public static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";

        public static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";
    }

    public static final int PERMISSION_CODE = 1001;

    public static final String PERMISSION_REFUSE_LIST = "permission_refule_list";

    /**
     * Mutable and shared by every caller; starts as an empty string rather than null.
     */
    public static String currentPage = "";

    //启动页判断是否业务跳转进入
    public static int IS_FROM_ADV = 0;

    public static class NetResCode {

        /**
         * 200, the same value as the HTTP OK status.
         */
        public final static int SUCC = 200;
    }

}
