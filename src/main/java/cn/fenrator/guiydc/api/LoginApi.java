/*
 * Declares Retrofit POST calls for password and SMS-code sign-in, requesting a code, and updating
 * or resetting a password, each taking a caller-built RequestBody.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.model.res.ValidateCodeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("user/loginV5")
    Observable<BaseResponse<LoginResBean>> login(@Body RequestBody requestBody);

    /**
     * Decodes into LoginResBean like login, so one success handler can serve both sign-in calls.
     */
    @POST("user/loginBySmsV5")
    Observable<BaseResponse<LoginResBean>> codeLogin(@Body RequestBody requestBody);

    @POST("user/sms/sendFourDigits")
    Observable<BaseResponse<ValidateCodeBean>> getValidateCode(@Body RequestBody requestBody);

    /**
     * This call and resetPasswordResp return BaseResponse<Object>, so their outcome is read only
     * from the wrapper.
     */
    @POST("user/reader/updatePassword")
    Observable<BaseResponse<Object>> updatePassword(@Body RequestBody requestBody);


    @POST("user/password/reset")
    Observable<BaseResponse<Object>> resetPasswordResp(@Body RequestBody requestBody);



}
