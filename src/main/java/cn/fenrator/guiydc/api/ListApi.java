/*
 * Declares the Retrofit calls that load the library screen: one argument-free GET for the tab
 * data, then four POST list queries. All four queries decode into the same LibraryBookListBeans,
 * so one list parser serves every tab source. Each call returns a cold Observable that sends its
 * request only when subscribed.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.model.res.LibraryBookTabBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
public interface ListApi {


    /**
     * 图书馆主页tab
     */
    @GET("bookCenter/api/getLibraryListInfo")
    Observable<BaseResponse<LibraryBookTabBean>> getLibraryTabList();

    /**
     * 电子图书tab-当当
     */
    @POST("bookCenter/api/getLibraryListByTypeCode")
    Observable<BaseResponse<LibraryBookListBeans>> getLibraryList(@Body RequestBody requestBody);

    /**
     * 电子图书tab- 中智图书
     */
    @POST("bookCenter/api/getBookListByNumber")
    Observable<BaseResponse<LibraryBookListBeans>> getEBookList(@Body RequestBody requestBody);

    /**
     * 电子图书tab- 纸质图书
     */
    @POST("bookCenter/api/getProductListByNumber")
    Observable<BaseResponse<LibraryBookListBeans>> getPaperList(@Body RequestBody requestBody);


    /**
     * 电子图书tab- 分售点图书
     */
    @POST("bookCenter/api/queryByTypeCode")
    Observable<BaseResponse<LibraryBookListBeans>>getSizeOfBookList(@Body RequestBody requestBody);
}
