package cn.fenrator.guiydc.listener;

import cn.fenrator.guiydc.model.res.BaseResponse;

public interface RequestCallback<T> {

    default void onFailure(Object data){

    }

    /**
     * @param baseResponse 完整的基类返回对象，用于做一些特殊处理，
     *                     比如基类中的data 有时不一定存在，
     *                     有可能根本没返回这个字段，也就没有 data
     * @param data data 字段中的数据，服务器不一定返回，请注意非空判断
     */
    default void onSuccess(BaseResponse<T> baseResponse, T data){

    }

    /**
     * This is the only abstract method, so implementers must provide it; every other callback does
     * nothing by default.
     */
    void onSuccess(T data);

    default void complete(){

    }

    default void onError() {
    }
}
