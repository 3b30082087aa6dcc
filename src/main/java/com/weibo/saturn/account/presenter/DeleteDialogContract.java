package com.weibo.saturn.account.presenter;

public class DeleteDialogContract {
    public interface Confirmation {
        void onConfirm();

        void onCancel();
    }
}
