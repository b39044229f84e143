package com.common.hatom.templete.bottomnavigation;

import com.common.hatom.templete.ITempleteBaseContract;
import com.common.hatom.templete.bottomnavigation.bean.BottomNavigationConfig;

/**
 * The bottom navigation template: items selected by position or page, with badges and per-item configuration.
 */
public interface IBottomNavigationContract extends ITempleteBaseContract {
    void selectItem(String url);

    void selectItem(int position);

    void setBadge(int position, int count);

    void setItemConfig(int position, BottomNavigationConfig config);
}
