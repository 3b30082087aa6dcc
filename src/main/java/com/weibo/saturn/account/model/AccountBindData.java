/*
 * A list of AccountBindDataItem entries, kept under the open_logins field.
 */
package com.weibo.saturn.account.model;

import java.util.ArrayList;

public class AccountBindData {
    public ArrayList<AccountBindDataItem>  open_logins;
}
