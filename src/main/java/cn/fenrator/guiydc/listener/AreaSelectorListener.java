/*
 * Single-method callback that receives the completed area selection as an AreaInfo.
 */
package cn.fenrator.guiydc.listener;

import cn.fenrator.guiydc.model.AreaInfo;

public interface AreaSelectorListener {

    void finish(AreaInfo areaInfo);
}
