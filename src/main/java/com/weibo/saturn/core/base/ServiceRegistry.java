package com.weibo.saturn.core.base;

import java.util.ArrayList;

public interface ServiceRegistry {

	/**
	 * register all spec service in this function,
	 * App Core Will Auto fetch all Service
	 */
	ArrayList<CachedServiceFetcher> getFetchers();

}
