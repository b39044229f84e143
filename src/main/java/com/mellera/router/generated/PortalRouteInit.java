/*
 * Registers thirteen route paths on the registry passed to init, one call per path. Each call
 * pairs a path with the fully qualified name of an activity class. Most paths are a single
 * segment; two carry a /portal prefix. No path repeats within this class or across the other
 * route-init classes here.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class PortalRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        // Every call passes the same two leading arguments and false. Adding a route therefore
        // means copying a line and changing only the path and the class name.
        registry.register("", "", "/portal/web", "hik.isee.portal.ui.mellera.WebH5Activity", false);
        registry.register("", "", "/about", "hik.isee.portal.ui.about.AboutActivity", false);
        registry.register("", "", "/appmanage", "hik.isee.portal.ui.appManage.AppManageActivity", false);
        registry.register("", "", "/portal/darkModeSet", "hik.isee.portal.ui.dark.DarkModeSetActivity", false);
        registry.register("", "", "/fontsize", "hik.isee.portal.ui.fontSize.FontSizeActivity", false);
        registry.register("", "", "/guide", "hik.isee.portal.ui.guide.GuideActivity", false);
        registry.register("", "", "/home", "hik.isee.portal.ui.home.HomeActivity", false);
        registry.register("", "", "/language", "hik.isee.portal.ui.language.LanguageActivity", false);
        registry.register("", "", "/main", "hik.isee.portal.ui.main.MainActivity", false);
        registry.register("", "", "/my", "hik.isee.portal.ui.my.MyActivity", false);
        registry.register("", "", "/pushpermissionset", "hik.isee.portal.ui.permission.PushPermissionSetActivity", false);
        registry.register("", "", "/setting", "hik.isee.portal.ui.set.SettingActivity", false);
        registry.register("", "", "/widgetmanage", "hik.isee.portal.ui.widgetManage.WidgetManageActivity", false);
    }
}
