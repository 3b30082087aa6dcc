/*
 * Names a share channel and gathers its ShareAction entries through chainable addActions calls.
 */
package com.weibo.saturn.share;

import com.weibo.saturn.share.action.ShareAction;

import java.util.ArrayList;
import java.util.List;

public class ShareChannel {
    public String name;
    public ArrayList<ShareAction> actions;

    public ShareChannel(String name) {
        this.name = name;
    }

    public ShareChannel addActions(List<ShareAction> actions) {
        // actions stays null until the first addActions call, which creates the list lazily.
        if (this.actions == null) {
            this.actions = new ArrayList<>();
        }
        this.actions.addAll(actions);
        return this;
    }
}
