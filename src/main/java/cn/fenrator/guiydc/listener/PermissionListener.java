package cn.fenrator.guiydc.listener;

import java.util.List;

/**
 * 权限监听接口
 */

public interface PermissionListener {

    //回调成功
    void onSucceed(int requestCode,List<String> grantPermissions);

    //回调失败
    default void onFailed(int requestCode,List<String> deniedPermissions){

    }

    //永久拒绝权限
    default void onNeverAskAgain(int requestCode,List<String> deniedPermissions){

    }
}
