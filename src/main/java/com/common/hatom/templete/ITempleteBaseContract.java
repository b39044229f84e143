package com.common.hatom.templete;

import com.common.hatom.core.HatomFragment;

import java.util.HashMap;

/**
 * What a page template activity does when its page opens another page or goes back.
 */
public interface ITempleteBaseContract {
    boolean onPushPage(HatomFragment fragment, String pageType, String pageUrl, HashMap<String, String> params);

    boolean onPopPage(HatomFragment fragment);

    boolean onPopPage(HatomFragment fragment, String pageType, HashMap<String, String> params);
}
