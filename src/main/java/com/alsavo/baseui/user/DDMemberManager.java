package com.alsavo.baseui.user;

import com.alsavo.commons.v2.bean.DDMemberBean;

/**
 * Holds the signed-in member for the whole app; null means nobody is signed in.
 */
public class DDMemberManager {
    /**
     * Held only in memory, so a new process starts signed out.
     */
    private static DDMemberBean member;

    public static boolean isLogin() {
        return member != null;
    }

    public static DDMemberBean getMember() {
        return member;
    }

    public static String getMemberId() {
        return member == null ? null : member.getId();
    }

    // 登录页登录成功后调用，传null表示退出登录
    public static void setMember(DDMemberBean newMember) {
        member = newMember;
    }
}
