/*
 * Holds one level of a page's tracking context and flattens the chain of levels into a report map.
 * A state built from a parent sits one level deeper; toMap recurses to the root first, then each
 * level writes its extras, its value under page, tab or subtab, and its router, so deeper levels
 * overwrite keys of the same name.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存页面埋点状态.
 * <br/>
 * Root State: Page
 * Sub State: Fragment
 */
public class AnalyseState {


    /**
     * 页面层级关系,0是根
     */
    public int level = 0;
    /**
     * 该层级的值,譬如{ page:'首页' }
     */
    public String value;

    /**
     * 该层级的附加属性
     */
    public Map<String, Object> extras = new HashMap<>();

    /**
     * 若是有上一层级,则不为null
     */
    public AnalyseState parent;
    /**
     * 各层级的名字,最多只有3个级别
     */
    public static final String[] LEVEL_NAMES = new String[]{"page", "tab", "subtab"};
    /**
     * 是否上报
     */
    public boolean needReport;
    /**
     * 页面 Url
     */
    public String router;

    public AnalyseState() {
    }

    /**
     * 初始化state,level=parent.level+1
     */
    public AnalyseState(AnalyseState parent) {
        this.parent = parent;
        this.level = parent.level + 1;
    }

    /**
     * 依照自身层级关系,递归向上一直到根将所有层级Value存入Map中
     */
    public Map<String, Object> toMap() {
        Map map;

        //父对象为空,说明是root
        if (parent == null) {
            // The root creates the map that every deeper level then adds to on the way back down
            // the recursion.
            map = new HashMap();
        } else {
            //直到root返回一个Hashmap,其他层级依次append
            map = parent.toMap();
        }


        //保存附加属性
        if (!extras.isEmpty()) {
            for (Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> extra = iterator.next();
                map.put(extra.getKey(), extra.getValue());
            }
        }

        //保存level对应的value
        if (level < LEVEL_NAMES.length) {
            map.put(LEVEL_NAMES[level], value);
        }

        //保存带有Router字样的链接地址
        if (!TextUtils.isEmpty(router)) {
            map.put("router", router);
        }

        return map;
    }

    public boolean isRoot() {
        return level == 0;
    }

}
