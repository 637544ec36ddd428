/*
 * Declares Retrofit calls for the user's profile, avatar and file uploads, messages, feedback and
 * shipping addresses. Address editing is a chain: findProvince loads the top level, findByParent
 * is called with a chosen region to load the next level, and getPostFee prices shipping for the
 * selection. saveAddress, delAddress and markRead return BaseResponse<Object>, so their callers
 * learn only the wrapper's result. Every call returns a cold Observable that sends one request per
 * subscription.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.FeedBackUploadBean;
import cn.fenrator.guiydc.model.MinPasswordModel;
import cn.fenrator.guiydc.model.res.AboutUsBean;
import cn.fenrator.guiydc.model.res.AddressBean;
import cn.fenrator.guiydc.model.res.AddressSelectorBean;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.FeedbackResp;
import cn.fenrator.guiydc.model.res.MessageCountBean;
import cn.fenrator.guiydc.model.res.MyInfoBean;
import cn.fenrator.guiydc.model.res.MyMessage;
import cn.fenrator.guiydc.model.res.PostalFeesBean;
import cn.fenrator.guiydc.model.res.UploadAvatarResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserApi {

    /**
     * 我的头像上传
     */
    @Multipart
    @POST("file/upload")
    Observable<BaseResponse<UploadAvatarResp>> uploadAvatar(@Part("file\"; filename=\"image.png\"") RequestBody requestBody);

    /**
     * 用户信息  不包含身份证
     */
    @GET("user/reader/queryReader")
    Observable<BaseResponse<MyInfoBean>> getMyInfo();

    /**
     * 用户信息  包含身份证
     */
    @POST("user/profile")
    Observable<BaseResponse<MinPasswordModel>> userProfile();


    /**
     * 信息提交
     */
    @POST("user/reader/updateReaderInfo")
    Observable<BaseResponse<MyInfoBean>> submitMyInfo(@Body RequestBody requestBody);

    /**
     * 关于我们
     */
    @GET("appConfigService/api/aboutUs")
    Observable<BaseResponse<AboutUsBean>> getAboutUs();


    /**
     * 消息数量
     */
    @GET("informationService/api/findUserCount")
    Observable<BaseResponse<MessageCountBean>> findUserCount();

    /**
     * 消息列表
     */
    @POST("informationService/api/findUserMessageList")
    Observable<BaseResponse<MyMessage>> getMessageList(@Body RequestBody requestBody);

    /**
     * 设置已读
     */
    @POST("informationService/api/setCountZero")
    Observable<BaseResponse<Object>> markRead(@Body RequestBody requestBody);


    /**
     * 上传文件
     */
    @POST("file/uploadFiles")
    Observable<BaseResponse<List<FeedBackUploadBean>>> uploadFiles(@Body RequestBody requestBody);

    /**
     * 意见反馈
     */
    @POST("fdb/feedback/submit")
    Observable<BaseResponse<FeedbackResp>> updateFeedback(@Body RequestBody requestBody);


    /**
     * 已经添加的地址
     */
    @GET("simpleShopping/api/getAllAddress")
    Observable<BaseResponse<List<AddressBean>>> getAddressList();

    /**
     * 修改地址-按父节点查询下级地区
     */
    @POST("simpleShopping/api/addressFindByParent")
    Observable<BaseResponse<List<AddressSelectorBean>>> findByParent(@Body RequestBody requestBody);

    /**
     * 修改地址-选择省
     */
    @GET("simpleShopping/api/addressFindProvince")
    Observable<BaseResponse<List<AddressSelectorBean>>> findProvince();

    /**
     * 选择了地址之后计算邮费
     */
    @POST("simpleShopping/api/getPostalFeesByProvince")
    Observable<BaseResponse<PostalFeesBean>> getPostFee(@Body RequestBody requestBody);

    /**
     * 添加或更新地址
     */
    @POST("simpleShopping/api/saveAddress")
    Observable<BaseResponse<Object>> saveAddress(@Body RequestBody requestBody);

    /**
     * 删除地址
     */
    @POST("simpleShopping/api/addressDeleteById")
    Observable<BaseResponse<Object>> delAddress(@Body RequestBody requestBody);

    /**
     * 默认地址
     */
    @GET("simpleShopping/api/getUserDefaultAddress")
    Observable<BaseResponse<List<AddressBean>>> getUserDefAddr();




}
