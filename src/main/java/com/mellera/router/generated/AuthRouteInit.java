/*
 * Registers four route paths on the registry passed to init: account security, login, password
 * change and splash.
 */
package com.mellera.router.generated;

import com.mellera.router.uri.UriAnnotationInit;
import com.mellera.router.uri.UriRegistry;

public class AuthRouteInit implements UriAnnotationInit {
    @Override
    public void init(UriRegistry registry) {
        // Each call passes the same two leading arguments and false. Only the path and the class
        // name vary.
        registry.register("", "", "/authSecure", "hik.isee.auth.ui.account.AccountSecureActivity", false);
        registry.register("", "", "/login", "hik.isee.auth.ui.login.LoginActivity", false);
        registry.register("", "", "/modifyPassword", "hik.isee.auth.ui.password.ModifyPasswordActivity", false);
        registry.register("", "", "/splash", "hik.isee.auth.ui.splash.SplashActivity", false);
    }
}
