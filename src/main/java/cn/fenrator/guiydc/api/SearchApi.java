/*
 * Declares Retrofit calls for the search screen: two argument-free GETs for search history and hot
 * searches, both decoding into List<LableSearchBean> so one label list can show either, and a POST
 * search returning List<CommonSearchBean>.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.CommonSearchBean;
import cn.fenrator.guiydc.model.res.LableSearchBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchApi {

    /**
     *  个人搜索记录
     */
    @GET("informationService/api/getPersonSearchRecord")
    Observable<BaseResponse<List<LableSearchBean>>> getLeastSearch();

    /**
     *  热搜
     */
    @GET("informationService/api/getHotSearchRecord")
    Observable<BaseResponse<List<LableSearchBean>>> getHotSearch();

    /**
     *  搜索
     */
    @POST("informationService/api/search")
    Observable<BaseResponse<List<CommonSearchBean>>> search(@Body RequestBody requestBody);

}
