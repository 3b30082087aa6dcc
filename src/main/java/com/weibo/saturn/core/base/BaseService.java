/*
 * Base service that builds its ApolloCore in onCreate, so getApolloCore returns null before then.
 * It forwards service lookups to ServiceManager and refuses ApolloService and its supertypes.
 */
package com.weibo.saturn.core.base;

import android.app.Service;

public abstract class BaseService extends Service implements ApolloProvider {

	private ApolloCore apolloCore;

	@Override
	public void onCreate() {
		super.onCreate();
		apolloCore = new ApolloCore(this, BaseApplication.getContext());
	}

	@Override
	public <T> T getAppService(Class<T> tClass) {
		if (tClass.isAssignableFrom(ApolloService.class)) {
			throw new RuntimeException("无法获取该服务，需要设置 implement ApolloService Class");
		} else {
			return (T) ServiceManager.getInstance().getService(tClass);
		}
	}

	@Override
	public ApolloCore getApolloCore() {
		return apolloCore;
	}
}
