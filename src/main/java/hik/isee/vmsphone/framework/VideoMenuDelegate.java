/*
 * Maps the module's three menu keys, preview, replay and picture query, to screens.
 * getMenuFragment returns an embedded fragment, and startMenuActivity starts a routed activity.
 * Both methods match names with TextUtils.equals, so a null name falls through to the no-match
 * result. Two private helpers build link-playback and link-preview route requests with fixed JSON
 * payloads.
 */
package hik.isee.vmsphone.framework;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.mellera.router.Router;
import com.mellera.router.request.RouteRequest;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.isee.vmsphone.R;
import hik.isee.vmsphone.ui.picturequery.PictureQueryHomeFragment;
import hik.isee.vmsphone.ui.select.SelectPreviewFragment;
import hik.isee.vmsphone.ui.select.playback.SelectPlaybackFragment;

/**
 * @Description: 菜单功能代理
 */
@Keep
public class VideoMenuDelegate implements IHiMenuDelegate {
    /**
     * Sends a two-entry list under the key link_play_info_list with selectPos 0. Each entry
     * carries camera, decode and transport fields plus fromTime, toTime, seekTime and recordStyle
     * values.
     */
    private void testLinkPlayback(Context context) {
        RouteRequest build = new RouteRequest(context, "/vmsphone/linkPlayback");
        build.putString("link_play_info_list","" +
                "{\"selectPos\":0,\"list\":[{\"cameraIndexCode\":\"eeae03d78c8549b6a1e6a431337ee5cc\",\"cameraName\":\"抓拍机_7C44_184.102_01\",\"decodeTag\":\"hikvision\",\"fromTime\":1622563200000,\"recordStyle\":\"0\",\"seekTime\":1622620611000,\"toTime\":1622649599999,\"transType\":1},{\"cameraIndexCode\":\"eeae03d78c8549b6a1e6a431337ee5cc\",\"cameraName\":\"抓拍机_7C44_184.102_01\",\"decodeTag\":\"hikvision\",\"fromTime\":1622563200000,\"recordStyle\":\"0\",\"seekTime\":1622620611000,\"toTime\":1622649599999,\"transType\":1}]}" +
                "");
        build.start();
    }

    /**
     * Same payload shape as the playback request, but selectPos is 1 and the time and recordStyle
     * fields are null, leaving only the camera, decode and transport fields.
     */
    private void testLinkPreview(Context context) {
        RouteRequest build = new RouteRequest(context, "/vmsphone/linkPreview");
        build.putString("link_play_info_list","" +
                "{ \"selectPos\": 1,\"list\":[{\"cameraIndexCode\":\"eeae03d78c8549b6a1e6a431337ee5cc\",\"cameraName\":\"抓拍机_7C44_184.102_01\",\"decodeTag\":\"hikvision\",\"fromTime\":null,\"recordStyle\":null,\"seekTime\":null,\"toTime\":null,\"transType\":1},{\"cameraIndexCode\":\"eeae03d78c8549b6a1e6a431337ee5cc\",\"cameraName\":\"抓拍机_7C44_184.102_01\",\"decodeTag\":\"hikvision\",\"fromTime\":null,\"recordStyle\":null,\"seekTime\":null,\"toTime\":null,\"transType\":1}]}" +
                "");
        build.start();
    }


    @Override
    public Fragment getMenuFragment(final String menuName) {
        if (TextUtils.equals(menuName, "vmsphone_preview")) {
            return SelectPreviewFragment.Companion.newInstance();
        }else if (TextUtils.equals(menuName, "vmsphone_replay")) {
            return SelectPlaybackFragment.Companion.newInstance();
        }else if (TextUtils.equals(menuName, "vmsphone_picture_query")) {
            return PictureQueryHomeFragment.newInstance();
        }
        // Unknown or null keys yield null, meaning no fragment.
        return null;
    }

    @Override
    public boolean startMenuActivity(Context context, String menuName) {

        if (TextUtils.equals(menuName, "vmsphone_preview")) {

            // Only preview uses a RouteRequest here, so it can set slide-in-from-right and
            // slide-out-to-left animations; the other keys start with the router's default
            // transition.
            RouteRequest build = new RouteRequest(context, "/vmsphone/selectPreview");
            build.setTransition(R.anim.basic_in_from_right, R.anim.basic_out_to_left);
            build.start();
            return true;

        }else if (TextUtils.equals(menuName, "vmsphone_replay")) {
            Router.start(context, "/vmsphone/selectPlayback");
            return true;
        }else if (TextUtils.equals(menuName, "vmsphone_picture_query")) {

            Router.start(context, "/vmsphone/picQuery");
            return true;
        }

        // false tells the caller that this delegate started nothing for the key.
        return false;
    }
}
