/*
 * Encrypts the current login token with a bundled RSA public key and encodes the result as base64
 * text.
 */
package cn.fenrator.guiydc.utils.netreq;

import android.util.Base64;

import cn.fenrator.guiydc.utils.config.Constants;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class DataTranforms {

    /**
     * H5 页面鉴权参数 p：用 Constants.Security.PUBLIC_KEY（RSA）加密登录令牌。
     * 结果为 URL 安全、无换行、无 = 的 base64，可以直接放进地址参数。
     */
    public static String getP() {
        String token = AuthTokenManager.getInstance().getAuthToken().getToken();
        try {
            byte[] keyBytes = Base64.decode(Constants.Security.PUBLIC_KEY.replace("\n", ""), Base64.DEFAULT);
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form decoded from the key
            // text.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null token is encrypted as empty text; PKCS#1 padding adds random bytes, so the
            // same token gives a different p on each call.
            byte[] data = cipher.doFinal((token == null ? "" : token).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            // Any key, cipher or size failure falls back to an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
