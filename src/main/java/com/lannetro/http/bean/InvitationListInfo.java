/*
 * One page from getMyInvitationList. InvitationBean has the same fields as
 * CodeListInfo.CodeListItem but declares its abilities as a List.
 */
package com.lannetro.http.bean;

import java.util.List;

public class InvitationListInfo{
    
    public int code;
    public String message;
    public List<InvitationBean> info;

    public class InvitationBean{
        public String memid;
        public String position;
        public String nickname;
        public String sign;
        public String experience;
        public String avatar;
        public List<Ability> ability;

    }
}
