/*
 * Declares three Retrofit POST calls under bookCenter/api, each sending a caller-built RequestBody
 * and emitting the server's BaseResponse wrapper.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.BookDetailBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookApi {

    /**
     * Only this call has a typed payload; collectBook and updateRead use Object, so their callers
     * get nothing typed beyond the wrapper.
     */
    @POST("bookCenter/api/findOneAboutCollectBuy")
    Observable<BaseResponse<BookDetailBean>> getBookDetail(@Body RequestBody requestBody);

    @POST("bookCenter/api/bookAddCollect")
    Observable<BaseResponse<Object>> collectBook(@Body RequestBody requestBody);

    @POST("bookCenter/api/updateUserBookReadPercentage")
    Observable<BaseResponse<Object>> updateRead(@Body RequestBody requestBody);

}
