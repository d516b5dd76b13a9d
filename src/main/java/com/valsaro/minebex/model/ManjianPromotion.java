/*
 * Models a full-reduction rule with two types. Type 3 compares a price against condition and takes
 * off denomination. Type 7 compares an item count against condition and applies a percentage
 * discount. Any other type never qualifies: arrived gives false, getPriceOff gives 0, and the text
 * methods give null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.utils.LogUtil;

/**
 * 满减类
 * 
 */
public class ManjianPromotion extends MineBexBaseModel {
    @Expose
    public int condition;
    @Expose
    public int denomination;
    @Expose
    public int type;
    @Expose
    public int discount;

    public boolean arrived(int num, int price) {
        if (type == 3) {
            if (price >= condition)
                return true;
        } else if (type == 7) {
            if (num >= condition)
                return true;
        }
        return false;
    }

    public int getPriceOff(int price) {
        if (type == 3) {
            return denomination;
        } else if (type == 7) {
            // Integer math: price 20000 with discount 80 gives 20000 - 16000 = 4000 off. The
            // division truncates.
            return price - (discount * price / 100);
        }
        return 0;
    }

    public String getMJPromotion(int num, int price) {
        if (type == 3) {
            return String.format("再凑%1$s可减%2$s >"
                    , LogUtil.formatAmount(condition - price, 100, 2),
                    LogUtil.formatAmount(denomination, 100, 2));
        } else if (type == 7) {
            // Shortfall text: condition 3 with num 1 reports 2 more items needed. Callers must
            // handle the null returned for other types.
            return String.format("再凑%1$d件可打%2$s折 >", condition - num, LogUtil.formatAmount(discount, 10));
        }
        return null;
    }

    public String getMjPrefix() {
        if (type == 3) {
            return String.format("满减(满%s):", LogUtil.formatAmount(condition, 100));
        } else if (type == 7) {
            return String.format("满减(满%d件):", condition);
        }
        return null;
    }
}
