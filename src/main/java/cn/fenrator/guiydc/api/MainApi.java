/*
 * Declares the Retrofit calls behind the home, book-city, community, reading and profile pages,
 * plus click counters for search results and ads. Calls with parameters take a caller-built
 * RequestBody, so the request fields are decided entirely by callers. Responses come wrapped in
 * BaseResponse; list endpoints decode straight into typed Lists, while getCommunityDetailInfo,
 * add2Click and clickAd use Object and give callers no typed payload. Each returned Observable is
 * cold and issues its HTTP request on every subscription, so resubscribing or retrying add2Click
 * or clickAd posts the increment again.
 */
package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.AdvBean;
import cn.fenrator.guiydc.model.res.AllBookListBeans;
import cn.fenrator.guiydc.model.res.AllBookTabBean;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.BookCityPageBean;
import cn.fenrator.guiydc.model.res.BookDetailBean;
import cn.fenrator.guiydc.model.res.CollectBookBean;
import cn.fenrator.guiydc.model.res.CollectBookChildBean;
import cn.fenrator.guiydc.model.res.CommonInfoItem;
import cn.fenrator.guiydc.model.res.CommunityBean;
import cn.fenrator.guiydc.model.res.HomePageInfoBean;
import cn.fenrator.guiydc.model.res.MeInfoResponse;
import cn.fenrator.guiydc.model.res.UserBuyBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MainApi {

    /**
     * 首页 主页面
     */
    @GET("appConfigService/api/home")
    Observable<BaseResponse<HomePageInfoBean>> getHomePageInfo();

    /**
     * 书城
     */
    @GET("appConfigService/api/shopBase")
    Observable<BaseResponse<BookCityPageBean>> getBookCityPageInfo();


    /**
     * 社区
     */
    @POST("informationService/api/getInfoList")
    Observable<BaseResponse<CommunityBean>> getCommunityPageInfo(@Body RequestBody requestBody);

    /**
     * 我的
     */
    @GET("appConfigService/api/my")
    Observable<BaseResponse<MeInfoResponse>> getMinePageInfo();

    /**
     * 首页 - 广告位
     */
    @GET("appConfigService/client/coopenad/getAdList")
    Observable<BaseResponse<List<AdvBean>>> getAdList();

    /**
     * 书城 - 推荐一本书
     */
    @GET("bookCenter/api/getRecommendOneBook")
    Observable<BaseResponse<CollectBookChildBean>> getRecommOneBook();

    /**
     * 阅读 - 最近阅读
     */
    @POST("bookCenter/api/recentReadList")
    Observable<BaseResponse<List<BookDetailBean>>> recentReadList();


    /**
     * 发现  -- 换一换
     */
    @GET("simpleShopping/api/getGuessLikeRandom")
    Observable<BaseResponse<List<CommonInfoItem>>> getChangeLike();

    /**
     * 我的 - 收藏
     */
    @POST("bookCenter/api/findCollectByUser")
    Observable<BaseResponse<CollectBookBean>> getCollectList(@Body RequestBody requestBody);

    /**
     * 书城 -- 全部分类下的tab
     */
    @GET("bookCenter/api/getAllTypeBook")
    Observable<BaseResponse<List<AllBookTabBean>>> getCityAllTab();

    /**
     * 书城 -- 全部分类下的列表
     */
    @POST("bookCenter/api/getListByTypeBook")
    Observable<BaseResponse<AllBookListBeans>> getListByTypeBook(@Body RequestBody requestBody);

    /**
     * 社区 - 文章详情
     */
    @POST("informationService/api/getInfoById")
    Observable<BaseResponse<Object>> getCommunityDetailInfo(@Body RequestBody requestBody);

    /**
     * 发现 - 搜索群组下搜索结果位置增加 + 1
     */
    @POST("informationService/api/add2Click")
    Observable<BaseResponse<Object>> add2Click(@Body RequestBody requestBody);

    /**
     * 广告 - 点击量 + 1
     */
    @POST("appConfigService/client/coopenad/clickAd")
    Observable<BaseResponse<Object>> clickAd(@Body RequestBody requestBody);

    /**
     * 我的 - 已购书
     */
    @POST("bookCenter/api/findBuyByUser")
    Observable<BaseResponse<UserBuyBean>> getUserBuyList(@Body RequestBody requestBody);



}
