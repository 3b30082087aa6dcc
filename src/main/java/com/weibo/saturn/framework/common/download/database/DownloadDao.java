/*
 * Declares the read, insert, delete, update and clear operations on stored ApolloDownLoadInfo
 * records.
 */
package com.weibo.saturn.framework.common.download.database;

import java.util.List;

public interface DownloadDao {
	List<ApolloDownLoadInfo> getAll();
	
	void insert(ApolloDownLoadInfo data);
	
	void delete(ApolloDownLoadInfo user);

	void update(ApolloDownLoadInfo data);

	void deleteAll();
}
