/*
 * Holds four strings for one permission: its system name, a title, a re-request description and a
 * short feature label. The constructor sets them, and there are no setters, so they can only be
 * read through the getters.
 */
package cn.fenrator.guiydc.model;

public class PermissionBean {

    //权限名字
    private String permissionName ;

    //权限标题
    private String permissionTitle ;
    //重新请求权限描述
    private String permissionDesc ;
    //简要功能说明
    private String simpleDesc ;

    /**
     * Arguments are stored exactly as given, with no null or empty checks.
     */
    public PermissionBean(String permissionName, String permissionTitle, String permissionDesc, String simpleDesc) {
        this.permissionName = permissionName;
        this.permissionTitle = permissionTitle;
        this.permissionDesc = permissionDesc;
        this.simpleDesc = simpleDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }
}
