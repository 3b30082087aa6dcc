/*
 * Implemented by ApolloCore, BaseActivity and BaseService for typed service lookup and core
 * access.
 */
package com.weibo.saturn.core.base;

public interface ApolloProvider {

	<T> T getAppService(Class<T> manager);

	ApolloCore getApolloCore();
}
