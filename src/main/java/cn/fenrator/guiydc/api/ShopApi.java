package cn.fenrator.guiydc.api;

import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.EBookBuyBean;
import cn.fenrator.guiydc.model.res.EBookCanReadBean;
import cn.fenrator.guiydc.model.res.OrderBean;
import cn.fenrator.guiydc.model.res.OrderDetailBean;
import cn.fenrator.guiydc.model.res.OrderSizeBean;
import cn.fenrator.guiydc.model.res.PayItemBean;
import cn.fenrator.guiydc.model.res.ShareDetailBean;
import cn.fenrator.guiydc.model.res.SureOrderBean;
import cn.fenrator.guiydc.model.res.UserPayMethodBean;
import cn.fenrator.guiydc.model.res.WenChunagBean;
import cn.fenrator.guiydc.model.res.shopdetail.PublishDetailBean;
import cn.fenrator.guiydc.model.res.shopdetail.PublishTopInfoBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarInfoBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopCarListBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopDetailBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopDetailSizeBean;
import cn.fenrator.guiydc.model.res.shopdetail.ShopSizeBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths span appConfigService, simpleShopping, orderCenter and bookCenter, so the base URL must be
 * their common prefix. getProductDetail calls productDetailBaseInfo; MainApi's getListByTypeBook
 * is a different call. addShopCar and reduceShopCar hit the
 * Trolley endpoints, while addShopSize and reduceShopSize hit the TrolleyBuy ones, so swapping a
 * pair changes a different cart. addToOrder and buyNow both return SureOrderBean, so the
 * settlement page can render either result the same way. Calls typed BaseResponse<Object> give
 * nothing beyond the wrapper's status. The Observables are cold: a retry or second subscription on
 * totalBuy, payOrderCreate or bookCreateOrder sends another create request. getTradeList takes no
 * arguments, so every caller gets the same payment-method list for the session.
 */
public interface ShopApi {

    /**
     * 发现分享详情接口
     */
    @POST("appConfigService/api/appShareInfo")
    Observable<BaseResponse<ShareDetailBean>> appShareInfo(@Body RequestBody requestBody);


    /**
     * 商品详情页 - 纸质图书
     */
    @POST("simpleShopping/api/productDetailBaseInfo")
    Observable<BaseResponse<ShopDetailBean>> getProductDetail(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 获取喜好
     */
    @POST("simpleShopping/api/getHobbyList")
    Observable<BaseResponse<WenChunagBean>> getHobbyList(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售点
     */
    @POST("simpleShopping/api/getSizeBaseAndList")
    Observable<BaseResponse<ShopDetailSizeBean>> getSizeInfo(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售店 - 刷新购物车数量
     */
    @POST("simpleShopping/api/getSizeById")
    Observable<BaseResponse<ShopSizeBean>> getSizeById(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售点 - 增加到购物车
     */
    @POST("simpleShopping/api/add2ShoppingTrolley")
    Observable<BaseResponse<Object>> addShopCar(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售点 - 减少购物车
     */
    @POST("simpleShopping/api/subtract2ShoppingTrolley")
    Observable<BaseResponse<Object>> reduceShopCar(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售点 - 从分售店 加入分售点
     */
    @POST("simpleShopping/api/add2ShoppingTrolleyBuy")
    Observable<BaseResponse<Object>> addShopSize(@Body RequestBody requestBody);

    /**
     * 商品详情页 - 分售点 - 从其他购物车 减少分售点
     */
    @POST("simpleShopping/api/subtract2ShoppingTrolleyBuy")
    Observable<BaseResponse<Object>> reduceShopSize(@Body RequestBody requestBody);

    /**
     * 购物车 - 发行商商品列表
     */
    @POST("simpleShopping/api/getProDuctByShopAndItem")
    Observable<BaseResponse<PublishDetailBean>> getPublishList(@Body RequestBody requestBody);

    /**
     * 购物车 - 发行商信息
     */
    @POST("simpleShopping/api/getShopInfo")
    Observable<BaseResponse<PublishTopInfoBean>> getPublishShopInfo(@Body RequestBody requestBody);

    /**
     * 购物车 - 购物车列表 ----纸质图书 带纸质图书状态
     */
    @POST("simpleShopping/api/getShoppingTrolleyListByUser")
    Observable<BaseResponse<ShopCarInfoBean>> getShopCarList(@Body RequestBody requestBody);

    /**
     * 购物车 - 删除购物车
     */
    @POST("simpleShopping/api/deleteBatch2ShoppingTrolley")
    Observable<BaseResponse<Object>> delShopCar(@Body RequestBody requestBody);

    /**
     * 结算页面
     */
    @POST("simpleShopping/api/getUserSubmitInfo")
    Observable<BaseResponse<List<ShopCarListBean>>> userBuy(@Body RequestBody requestBody);

    /**
     *结算页面 - 选择支付方式
     */
    @GET("orderCenter/api/getTradeList")
    Observable<BaseResponse<List<PayItemBean>>> getTradeList();

    /**
     * 结算页 - 商品详情
     */
    @POST("simpleShopping/api/addToSubmit")
    Observable<BaseResponse<SureOrderBean>> addToOrder(@Body RequestBody requestBody);


    /**
     * 结算页 - 立即购买
     */
    @POST("simpleShopping/api/buyNowButton")
    Observable<BaseResponse<SureOrderBean>> buyNow(@Body RequestBody requestBody);

    /**
     * 结算页 - 合并支付
     */
    @POST("simpleShopping/api/addOrderFromTrolley")
    Observable<BaseResponse<OrderSizeBean>> totalBuy(@Body RequestBody requestBody);

    /**
     * 结算页 - 选择支付方式
     */
    @POST("orderCenter/api/payOrderCreate")
    Observable<BaseResponse<UserPayMethodBean>> payOrderCreate(@Body RequestBody requestBody);

    /**
     * 结算页 - 查询订单
     */
    @POST("orderCenter/api/queryOrder")
    Observable<BaseResponse<OrderBean>> queryOrder(@Body RequestBody requestBody);

    /**
     * 电子图书 - 创建订单
     */
    @POST("bookCenter/api/bookCreateOrder")
    Observable<BaseResponse<EBookBuyBean>> bookCreateOrder(@Body RequestBody requestBody);

    /**
     * 电子图书立即阅读
     */
    @POST("bookCenter/api/bookCanReader")
    Observable<BaseResponse<EBookCanReadBean>> bookCanReader(@Body RequestBody requestBody);

    /**
     * 订单 - 去支付
     */
    @POST("orderCenter/api/queryOrderDetail")
    Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@Body RequestBody requestBody);

    /**
     * 订单 - 取消订单
     */
    @POST("orderCenter/api/userCancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@Body RequestBody requestBody);

    /**
     * 订单 - 确认收货
     */
    @POST("orderCenter/api/orderSureReceiving")
    Observable<BaseResponse<Object>> sureReceiving(@Body RequestBody requestBody);

    /**
     * 订单 - 取消售后接口
     */
    @POST("orderCenter/api/appCancelRefund")
    Observable<BaseResponse<Object>> cancelRefund(@Body RequestBody requestBody);

}
