/*
 * Chainable builder: the with methods return a Router, and launch starts from a Fragment or a
 * Context.
 */
package com.weibo.saturn.core.router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * App路由器
 */

public interface Router {
    Router withRequestCode(int requestCode);

    Router withExtras(Bundle extras);

    void launch(Fragment fragment);

    void launch(Context context);
}
