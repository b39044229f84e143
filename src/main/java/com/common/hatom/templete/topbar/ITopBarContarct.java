package com.common.hatom.templete.topbar;

import com.common.hatom.templete.ITempleteBaseContract;
import com.common.hatom.templete.topbar.bean.TopBarConfig;

/**
 * The top bar template: the bar is set from a page's route configuration.
 */
public interface ITopBarContarct extends ITempleteBaseContract {
    void setTopbar(String url);

    void setTopBarLeftButton(TopBarConfig.Button leftButton);

    void setTopBarRightButton(TopBarConfig.Button rightButton);

    void setTopBarTitle(TopBarConfig.Title title);

    void setTopBarBackground(TopBarConfig.Background background);
}
