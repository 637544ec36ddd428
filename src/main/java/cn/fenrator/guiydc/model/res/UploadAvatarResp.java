package cn.fenrator.guiydc.model.res;

import cn.fenrator.guiydc.model.FeedBackUploadBean;

/**
 * The uploaded avatar image (file/upload).
 */
public class UploadAvatarResp extends FeedBackUploadBean {
}
