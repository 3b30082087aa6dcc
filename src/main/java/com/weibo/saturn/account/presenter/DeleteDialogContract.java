/*
 * Groups one callback interface: select every entry, or delete those chosen.
 */
package com.weibo.saturn.account.presenter;

public class DeleteDialogContract {
    public interface Confirmation {
        void selectAll();

        void deleteSelected();
    }
}
