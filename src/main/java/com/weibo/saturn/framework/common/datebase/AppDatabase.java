package com.weibo.saturn.framework.common.datebase;

import android.a.b.b.e;

public abstract class AppDatabase extends e {
}
