/*
 * Reply of getAbidInfo, whose info lists each ability's abid and abname as strings.
 */
package com.lannetro.http.bean;

import java.util.ArrayList;

public class AbidInfo{

    public int code;
    public String message;
    public ArrayList<AbidItem> info;

    public class AbidItem{
        public String abid;
        public String abname;
    }

}
