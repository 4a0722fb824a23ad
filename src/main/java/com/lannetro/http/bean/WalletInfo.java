/*
 * Reply of getWalletInfo. LogInfo holds the balance text and a page of WalletItem trade entries.
 */
package com.lannetro.http.bean;

import java.util.List;

/**
 * description : 我的钱包
 */
public class WalletInfo{
    public int code;
    public String message;
    public LogInfo info;
    
    public class LogInfo{
        public String balance;
        public List<WalletItem> log;
    }

    /**
     * Declared beside LogInfo rather than inside it; status, id, time and money are all strings.
     */
    public class WalletItem{
        public String tradestatus;
        public String tradeid;
        public String time;
        public String money;
    }
}
