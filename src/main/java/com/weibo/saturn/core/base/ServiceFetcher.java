package com.weibo.saturn.core.base;

/**
 * A fetcher which lazily instantiates the service.
 */
public interface ServiceFetcher<T> {

	/**
	 * Get instance of the manager.
	 */

	T getService(ServiceManager manager);

	/**
	 * override true to force this module init when it is registered.
	 *
	 * @return true to init always, delay or not init default return false
	 */
	boolean isEager();
}
