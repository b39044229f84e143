/*
 * Registers nine paths under a shared /vmsphone prefix, each with the fully qualified name of its
 * activity class. They cover picture query, playback, the enlarge tip, preview and playback
 * selection, tag sorting, video settings, and single preview and playback.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class VmsPhoneRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        // Path and class wording often differ: /vmsphone/linkPreview is paired with
        // SinglePreviewActivity, and /vmsphone/enlargeTip with EnlargeNoticeActivity. Look a route
        // up by its path string, not by guessing from the class name.
        registry.register("", "", "/vmsphone/picQuery", "hik.isee.vmsphone.ui.picturequery.PictureQueryActivity", false);
        registry.register("", "", "/vmsphone/playback", "hik.isee.vmsphone.ui.playback.PlaybackActivity", false);
        registry.register("", "", "/vmsphone/enlargeTip", "hik.isee.vmsphone.ui.preview.EnlargeNoticeActivity", false);
        registry.register("", "", "/vmsphone/selectPlayback", "hik.isee.vmsphone.ui.select.playback.SelectPlaybackActivity", false);
        registry.register("", "", "/vmsphone/selectPreview", "hik.isee.vmsphone.ui.select.SelectPreviewActivity", false);
        registry.register("", "", "/vmsphone/sortTag", "hik.isee.vmsphone.ui.select.sort.SortFragmentActivity", false);
        registry.register("", "", "/vmsphone/videoSet", "hik.isee.vmsphone.ui.setting.VideoSettingActivity", false);
        registry.register("", "", "/vmsphone/linkPlayback", "hik.isee.vmsphone.ui.single.playback.SinglePlaybackActivity", false);
        registry.register("", "", "/vmsphone/linkPreview", "hik.isee.vmsphone.ui.single.preview.SinglePreviewActivity", false);
    }
}
