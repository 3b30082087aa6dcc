/*
 * Bundles the current and application contexts and answers service lookups through the shared
 * ServiceManager, returning itself from getApolloCore.
 */
package com.weibo.saturn.core.base;

import android.content.Context;

public class ApolloCore implements ApolloProvider {

	public Context currentContext;
	public Context appContext;

	public ApolloCore(Context currentContext, Context appContext) {
		this.currentContext = currentContext;
		this.appContext = appContext;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAppService(Class<T> tClass) {
		// Rejects a request for ApolloService itself or any of its supertypes, such as Object.
		if (tClass.isAssignableFrom(ApolloService.class)) {
			throw new RuntimeException("无法获取该服务，需要设置 implement ApolloService Class");
		} else {
			return (T) ServiceManager.getInstance().getService(tClass);
		}
	}

	@Override
	public ApolloCore getApolloCore() {
		return this;
	}
}
