// Stand-in for the router library's fragment request (the name the web container's router plugin uses).
package com.mellera.router.core;

import androidx.fragment.app.Fragment;

public class CollectPathDao extends RouteRequest {
    public CollectPathDao(Fragment fragment, String path) {
        super(fragment, path);
    }
}
