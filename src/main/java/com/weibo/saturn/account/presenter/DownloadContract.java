/*
 * Callbacks for selecting, deleting, opening in-progress items and refreshing progress.
 */
package com.weibo.saturn.account.presenter;

public class DownloadContract {
    public interface Callbacks {
        void selectAll();

        void deleteSelected();

        void openDownloading();

        void updateProgress();
    }
}
