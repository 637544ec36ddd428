/*
 * Holds a user profile whose string fields start empty, and maps the two-character authStatus
 * codes to display text through the shared AUTHDESC table. getAuthStatusDesc prefers that table
 * and falls back to the stored authStatusDesc only for codes the table lacks.
 */
package cn.fenrator.guiydc.model.res;

import java.util.HashMap;
import java.util.Map;

public class ProfileResp {

    private String avatar = "";// 头像
    private String username = "";// 昵称
    private String ddbCount = "";
    private String phone = "";//手机号
    private String authStatus = "";//"00":"未实名", "01":"审核中","02":"已实名","03":"未实名"
    private String authStatusDesc = "";// 当前状态描述
    private String livingToken = "";
    private String permanentProvinceCode = "";
    /**
     * privacy is a primitive boolean that defaults to false.
     */
    private boolean privacy = false;


    /**
     * Known authStatus codes, each of which is a key in AUTHDESC.
     */
    public static final String AUTHSTATUS_NOTREALNAME = "00";
    public static final String AUTHSTATUS_ISAUTHING = "01";
    public static final String AUTHSTATUS_REALNAME = "02";
    public static final String AUTHSTATUS_REFUSE = "03";

    /**
     * One static map, shared by every instance and filled once when the class loads. Any later put
     * changes the description every profile reports.
     */
    public static final Map<String, String> AUTHDESC = new HashMap<String, String>();

    static {
        AUTHDESC.put(AUTHSTATUS_NOTREALNAME, "未实名");
        AUTHDESC.put(AUTHSTATUS_ISAUTHING, "审核中");
        AUTHDESC.put(AUTHSTATUS_REALNAME, "已实名");
        // Codes 00 and 03 map to the same text, so the description alone cannot tell them apart.
        AUTHDESC.put(AUTHSTATUS_REFUSE, "未实名");
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public String getLivingToken() {
        return livingToken;
    }

    public void setLivingToken(String livingToken) {
        this.livingToken = livingToken;
    }

    public String getDdbCount() {
        return ddbCount;
    }

    public void setDdbCount(String ddbCount) {
        this.ddbCount = ddbCount;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthStatusDesc() {
        // For example, authStatus 02 returns the table's text whatever setAuthStatusDesc stored.
        // The default empty authStatus is not a key, so the stored text, initially empty, comes
        // back instead.
        if(AUTHDESC.containsKey(authStatus)){
            return  AUTHDESC.get(authStatus);
        }

        return authStatusDesc;
    }

    public void setAuthStatusDesc(String authStatusDesc) {
        this.authStatusDesc = authStatusDesc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPermanentProvinceCode() {
        return permanentProvinceCode;
    }

    public void setPermanentProvinceCode(String permanentProvinceCode) {
        this.permanentProvinceCode = permanentProvinceCode;
    }
}
