/*
 * Profile fields of a member, with getters and the gender strings the gender field holds.
 */
package com.alsavo.commons.v2.bean;

import android.text.TextUtils;

import com.alsavo.commons.bean.DDBaseBean;

public class DDMemberBean extends DDBaseBean {
    public String id;
    public String avatar;
    public String gender;
    public String nickname;
    public String mobile;
    public String username;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The nickname, or the username when no nickname is set.
     */
    public String getShowName() {
        // For example, nickname "" with username "ann" gives "ann". A null nickname also falls
        // back to the username, and the result is null when both are missing.
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Each constant carries its lowercase string, read through getGender.
     */
    public enum GENDER {
        FEMALE("female"), MALE("male");

        String gender;

        private GENDER(String gender) {
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }
    }
}
