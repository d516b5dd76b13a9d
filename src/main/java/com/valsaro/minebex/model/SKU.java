/*
 * Models the purchasable variants of one item as parsed by Gson. mRawId maps each kind key to its
 * value ids, and mRawKV holds display names keyed "k" plus the kind key or "v" plus the value id.
 * mRawStock holds stock entries under keys that embed value ids as "v<id>" segments. getKinds
 * builds the Kind and Value objects once, and callers pass chosen Values back to the stock
 * methods, which match entries by substring on those keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SKU extends MineBexBaseModel {
    public static final int STATUS_DELETE = 99;
    public static final int STATUS_SALE = 1;
    public static final int STATUS_VERIFY = 0;
    public static final int STATUS_OFF_SHELF = 2;

    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<Integer, String> mImags;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * Kept as a LinkedHashMap so that JSON order survives; getFirstKindIds and getKinds rely on
     * that order.
     */
    @Expose
    @SerializedName("sku_id_map")
    public LinkedHashMap<String, List<Integer>> mRawId;

    @Expose
    @SerializedName("sku_kv_map")
    public LinkedHashMap<String, String> mRawKV;

    @Expose
    @SerializedName("sku_stock_map")
    public LinkedHashMap<String, Stock> mRawStock;

    /**
     * Returns the value ids of the first kind in insertion order, or null when mRawId is null or
     * empty.
     */
    public List<Integer> getFirstKindIds() {
        if (mRawId != null) {
            for (Map.Entry<String, List<Integer>> kvEntry : mRawId.entrySet()) {
                return kvEntry.getValue();
            }
        }
        return null;
    }

    // not contained in json, built from mRawId and mRawKV
    private List<Kind> mKinds;

    private void prepare() {
        mKinds = new ArrayList<Kind>();
        if (mRawId != null) {
            for (Map.Entry<String, List<Integer>> kvEntry : mRawId.entrySet()) {
                // For kind key "1" the name is mRawKV.get("k1"), and value 5 is named by
                // mRawKV.get("v5"). A missing key yields a null name.
                Kind kind = new Kind(kvEntry.getKey(), mRawKV.get("k" + kvEntry.getKey()));
                for (int valueId : kvEntry.getValue()) {
                    Value value = new Value(kind, valueId, mRawKV.get("v" + valueId));
                    kind.mValues.add(value);
                }
                mKinds.add(kind);
            }
        }
    }

    public List<Kind> getKinds() {
        if (mKinds == null) {
            prepare();
        }
        return mKinds;
    }

    /**
     * Returns the first stock, in map order, whose key contains every filter id either as "v<id>v"
     * or at the end as "v<id>". For filter 3, key "v3v7" matches through "v3v", while "v33"
     * matches neither form. An empty filter list matches the first entry. Null is returned and
     * logged when nothing matches.
     */
    public Stock getSingleStock(List<Value> filters) {
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean filtered = true;
            for (Value filter : filters) {
                if (!(key.contains("v" + filter.mValueId + "v") || key
                        .endsWith("v" + filter.mValueId))) {
                    filtered = false;
                    break;
                }
            }
            if (filtered) {
                return entry.getValue();
            }
        }
        LogUtils.error(SKU.class.getName(), "Can not find specific Stock");
        return null;
    }

    /**
     * Uses the same matching as getSingleStock but sums mStock over all matches; with no filters
     * the result equals getStock().
     */
    public int getStock(List<Value> filters) {
        int count = 0;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean filtered = true;
            for (Value filter : filters) {
                if (!(key.contains("v" + filter.mValueId + "v") || key
                        .endsWith("v" + filter.mValueId))) {
                    filtered = false;
                    break;
                }
            }
            if (filtered) {
                count += entry.getValue().mStock;
            }
        }
        return count;
    }

    /**
     * 根据values过滤出所有符合条件的库存
     */
    public List<Stock> getStocks(List<Value> filters) {
        List<Stock> stocks = new ArrayList<Stock>();
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            String key = entry.getKey();
            boolean filtered = true;
            for (Value filter : filters) {
                if (!(key.contains("v" + filter.mValueId + "v") || key
                        .endsWith("v" + filter.mValueId))) {
                    filtered = false;
                    break;
                }
            }
            if (filtered) {
                stocks.add(entry.getValue());
            }
        }
        return stocks;
    }


    /**
     * Total over every stock entry, regardless of kind or value.
     */
    public int getStock() {
        int count = 0;
        for (Map.Entry<String, Stock> entry : mRawStock.entrySet()) {
            count += entry.getValue().mStock;
        }
        return count;
    }

    /**
     * Also true when there are no kinds at all, because the loop then never returns false.
     */
    public boolean allKindsHasOneSKU() {
        for (Kind kind : getKinds()) {
            if (kind.getValues().size() > 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * An inner class tied to its SKU, with a private constructor, so instances come only from
     * prepare.
     */
    public class Kind {
        private String mKindId;
        public String mKindName;
        private List<Value> mValues;

        private Kind(String kindId, String kindName) {
            mValues = new ArrayList<Value>();
            mKindId = kindId;
            mKindName = kindName;
        }

        public List<Value> getValues() {
            return mValues;
        }
    }

    public class Value {
        /**
         * A back-reference to the Kind whose mValues list holds this value.
         */
        public Kind mKind;
        public int mValueId;
        public String mValueName;

        private Value(Kind parent, int valueId, String valueName) {
            mKind = parent;
            mValueId = valueId;
            mValueName = valueName;
        }
    }

    public class Stock {

        @SerializedName("pintuan_promotion_price")
        public int pintuan_promotion_price; // 拼团价

        @Expose
        public String promotion;

        @Expose
        @SerializedName("sku_id")
        public int mId;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        public int promotion_price;

        @Expose
        @SerializedName("origin_price")
        public int mPriceOrig; // 原价

        @Expose
        @SerializedName("stock")
        public int mStock;

        @Expose
        public boolean is_pocket_money;

    }
}
