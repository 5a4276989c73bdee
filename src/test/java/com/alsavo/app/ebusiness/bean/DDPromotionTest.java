/*
 * Unit tests for DDPromotion covering its type checks, coupon availability, remaining-time
 * conversion and sort order. Each test works on promotions built by the promotion helper, which
 * sets only type and type_id.
 */
package com.alsavo.app.ebusiness.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DDPromotionTest {

    static DDPromotion promotion(String type, String typeId) {
        DDPromotion promotion = new DDPromotion();
        promotion.type = type;
        promotion.type_id = typeId;
        return promotion;
    }

    @Test
    public void typeChecksMatchTheWireValues() {
        DDPromotion promotion = promotion("member_dicount", null);
        assertTrue(promotion.isMemberDicount());
        assertFalse(promotion.isCoupon());
        // A null type must match none of the ten type checks.
        DDPromotion unknown = promotion(null, null);
        assertFalse(unknown.isTimeDiscounts() || unknown.isPromotions() || unknown.isCoupon() || unknown.isReachDiscount()
                || unknown.isGroupBuy() || unknown.isAuction() || unknown.isMembersGroup() || unknown.isKillBuy()
                || unknown.isMemberDicount() || unknown.isCashBack());
    }

    /**
     * Availability needs both the coupon type and the "available" status; either "to_limit" or a
     * non-coupon type gives false.
     */
    @Test
    public void onlyAnAvailableCouponIsAvailable() {
        DDPromotion coupon = promotion("coupon", null);
        coupon.coupon_status = "available";
        assertTrue(coupon.isCouponAvailable());
        coupon.coupon_status = "to_limit";
        assertFalse(coupon.isCouponAvailable());
        DDPromotion discount = promotion("timed_discount", null);
        discount.coupon_status = "available";
        assertFalse(discount.isCouponAvailable());
    }

    @Test
    public void remainTimeTruncatesTowardZero() {
        DDPromotion promotion = new DDPromotion();
        promotion.remain_time = 2.9f;
        assertEquals(2, promotion.getRemainTime());
        // -0.5 becomes 0, not -1, so the conversion rounds toward zero rather than down.
        promotion.remain_time = -0.5f;
        assertEquals(0, promotion.getRemainTime());
    }

    @Test
    public void ordersByNumericTypeIdAndBadIdsCompareEqual() {
        // Numeric order gives 3, 7, 10, whereas plain string order would give "10", "3", "7".
        List<DDPromotion> list = new ArrayList<>(Arrays.asList(promotion("coupon", "10"), promotion("coupon", "3"), promotion("coupon", "7")));
        Collections.sort(list);
        assertEquals("3", list.get(0).type_id);
        assertEquals("7", list.get(1).type_id);
        assertEquals("10", list.get(2).type_id);
        // A type_id that is not a number compares equal to the other promotion, here one with "1".
        assertEquals(0, promotion("coupon", "abc").compareTo(promotion("coupon", "1")));
    }
}
