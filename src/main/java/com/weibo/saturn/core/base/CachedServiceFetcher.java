package com.weibo.saturn.core.base;

import java.util.HashMap;

/**
 * ServiceFetcher implementation that caches the result in the ServiceManager,
 * so createService is called at most once per service class.
 *
 * be careful to check whether there is a cyclic dependency.
 */

public abstract class CachedServiceFetcher<T> implements ServiceFetcher<T> {

	private Class<T> managerClass;

	public CachedServiceFetcher(Class<T> managerClass) {
		this.managerClass = managerClass;
	}

	public Class<T> getServiceClass() {
		return this.managerClass;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final T getService(ServiceManager manager) {
		final HashMap<Class<?>, Object> cache = manager.services;
		synchronized (cache) {
			Object service = cache.get(this.managerClass);
			if (service == null) {
				service = createService();
				cache.put(this.managerClass, service);
			}
			return (T) service;
		}
	}

	/**
	 * override true to force this module init when it is registered.
	 *
	 * @return true to init always, delay or not init default return false
	 */
	@Override
	public boolean isEager() {
		return false;
	}

	public abstract T createService();
}
