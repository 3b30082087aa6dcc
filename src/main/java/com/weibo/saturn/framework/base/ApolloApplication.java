/*
 * Application base whose onCreate runs the subclass's doInit hook, then loads all stored download
 * records and the recent emotions. It supplies a ServiceFetcherRegistry as the common service
 * registry and routes the fragment container request to the subclass's layout activity.
 * getCurrentTime builds a GMT+8 calendar shifted by a static offset.
 */
package com.weibo.saturn.framework.base;

import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.manager.ServiceFetcherRegistry;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class ApolloApplication extends BaseApplication {
	/**
	 * Milliseconds added to the device clock by getCurrentTime; at 0 the result is plain device
	 * time.
	 */
	private static long serverTimeDiff = 0;


	@Override
	public void onCreate() {
		super.onCreate();
		// doInit runs before doCommonConfig, so subclass setup finishes before the download
		// service is fetched.
		doInit();
		doCommonConfig();
	}

	public static Calendar getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(calendar.getTimeInMillis() + serverTimeDiff);
		return calendar;
	}

	@Override
	public final Class<? extends BaseActivity> getFragmentContainerActivity() {
		return getFragmentLayoutContainerActivity();
	}

	@Override
	protected final void initService() {
		super.initService();
	}

	@Override
	protected ServiceRegistry getCommonServiceRegistry() {
		return new ServiceFetcherRegistry();
	}

	private void doCommonConfig() {
		DownLoadDao downLoadManager = getAppService(DownLoadDao.class);
		downLoadManager.loadAll();
		EmotionManager.loadRecentEmotions();
	}

	protected abstract void doInit();

	public abstract Class<? extends BaseLayoutActivity> getFragmentLayoutContainerActivity();

}
