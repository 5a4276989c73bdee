/*
 * Describes one promotion offer, such as a coupon, discount or group buy, with public fields
 * filled directly. The type predicates compare the raw type string against the TYPE enum values,
 * and the coupon check adds a match on coupon_status. Instances sort by the integer value of
 * type_id.
 */
package com.alsavo.app.ebusiness.bean;

import android.text.TextUtils;

import com.alsavo.commons.bean.DDBaseBean;

import java.util.Map;

public class DDPromotion extends DDBaseBean implements Comparable<DDPromotion> {
    public String id;
    public Map<String, Float> skus;
    public String tag;
    public String type;
    public String info;
    public String description;
    public String from_time;
    public String to_time;
    public String type_id;
    public float start_time;
    public int coupon_remain;
    public String name;
    public String promotion_alias;
    public String coupon_status;//优惠券用到
    public int worth;
    public float remain_time;
    /**
     * 是否可以直接加入购物车
     */
    public boolean can_join_cart = true;

    public boolean isTimeDiscounts() {
        // TextUtils.equals tolerates null, so a promotion with no type matches none of these
        // predicates.
        return TextUtils.equals(type, TYPE.TIMED_DISCOUNT.getValue());
    }

    public boolean isPromotions() {
        return TextUtils.equals(type, TYPE.PROMOTIONS.getValue());
    }

    public boolean isCoupon() {
        return TextUtils.equals(type, TYPE.COUPON.getValue());
    }

    public boolean isReachDiscount() {
        return TextUtils.equals(type, TYPE.REACH_DISCOUNT.getValue());
    }

    public boolean isGroupBuy() {
        return TextUtils.equals(type, TYPE.GROUP_BUY.getValue());
    }

    public boolean isAuction() {
        return TextUtils.equals(type, TYPE.AUCTION.getValue());
    }

    public boolean isMembersGroup() {
        return TextUtils.equals(type, TYPE.MEMBERS_GROUP.getValue());
    }

    public boolean isKillBuy() {
        return TextUtils.equals(type, TYPE.KILL_BUY.getValue());
    }

    public boolean isMemberDicount() {
        return TextUtils.equals(type, TYPE.MEMBER_DICOUNT.getValue());
    }

    public boolean isCashBack() {
        return TextUtils.equals(type, TYPE.CASH_BACK.getValue());
    }

    //优惠券
    public boolean isCouponAvailable() {//优惠券是否可用
        // Both conditions must hold: a non-coupon type gives false even with status "available",
        // and a coupon with status "to_limit" or null also gives false.
        return isCoupon() && TextUtils.equals(this.coupon_status, COUPON_STATUS.AVAILABLE.getValue());
    }

    public int getRemainTime() {
        // The cast truncates toward zero and drops the fraction, so 12.9 becomes 12 and -0.5
        // becomes 0.
        return (int) remain_time;
    }

    /**
     * Each constant holds the exact type string expected in the type field, and the is* predicates
     * compare against these strings.
     */
    public enum TYPE {
        REACH_DISCOUNT("reach_discount"), PROMOTIONS("promotions"), COUPON("coupon"),
        TIMED_DISCOUNT("timed_discount"),
        GROUP_BUY("group_buy"),
        AUCTION("auction"),
        MEMBERS_GROUP("members_group"),
        KILL_BUY("kill_buy"),
        MEMBER_DICOUNT("member_dicount"),
        CASH_BACK("cash_back");

        String value;

        private TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum COUPON_STATUS {
        AVAILABLE("available"), TO_LIMIT("to_limit");

        String value;

        private COUPON_STATUS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public int compareTo(DDPromotion another) {
        // Stays 0 when the ids are equal or cannot be parsed, so both cases compare as equal.
        int compareResult = 0;
        try {
            // Compares type_id as a number, not as text, so "9" sorts before "10". A null or
            // non-numeric type_id on either side throws NumberFormatException, which is caught
            // below.
            if (Integer.parseInt(type_id) > Integer.parseInt(another.type_id)) {
                compareResult = 1;
            } else if (Integer.parseInt(type_id) < Integer.parseInt(another.type_id)) {
                compareResult = -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return compareResult;
    }
}
