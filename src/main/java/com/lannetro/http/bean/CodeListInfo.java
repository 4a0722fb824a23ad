/*
 * One page of members from getCodeListInfo, which may be narrowed by abid. Each CodeListItem
 * carries its own Ability list.
 */
package com.lannetro.http.bean;

import java.util.ArrayList;

public class CodeListInfo{
    
    public int code;
    public String message;
    public ArrayList<CodeListItem> info;
    
    public class CodeListItem{
        public String memid;
        public String position;
        public String nickname;
        public String sign;
        public String experience;
        public String avatar;
        public ArrayList<Ability> ability;

    }
}
