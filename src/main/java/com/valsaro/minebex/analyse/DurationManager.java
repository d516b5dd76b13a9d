/*
 * Times tracked page visits and keeps a small tree of the current page and its nested states, plus
 * a history of earlier pages. startTiming records a start time keyed by the state and either nests
 * the new node under the current page or makes it the new current page; stopTiming removes that
 * record, returns the elapsed time and remembers the end time for the next start's gap.
 * getLastState returns the most recently replaced page, but only when the given state is the
 * current page's own state, not a nested one.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.WeakHashMap;

/**
 * @see #startTiming(AnalyseState) 进入页面时记录开始时间并加入节点树,返回距上次页面结束的时长(tc)
 * @see #stopTiming(AnalyseState) 页面结束时根据结束时间与开始时间做差值得到tp时间并返回
 */
public class DurationManager {
    private static DurationManager instance = new DurationManager();

    public synchronized static DurationManager getInstance() {
        return instance;
    }

    private WeakHashMap<AnalyseState, Timing> timings;
    /**
     * 之前的页面节点,最多保留10个.
     */
    private LinkedList<TimingNode> nodeStack;
    private TimingNode current = null;
    private long lastEndTime;

    private DurationManager() {
        nodeStack = new LinkedList<TimingNode>();
        timings = new WeakHashMap<AnalyseState, Timing>();
    }

    /**
     * @return 上一个页面退出到当前页面的时间差值(tc)
     */
    public long startTiming(AnalyseState state) {
        Timing timing = new Timing(state);
        timing.startTime = System.currentTimeMillis();
        long duration = timing.startTime - lastEndTime;
        TimingNode node = new TimingNode(timing);
        // A state without a router nests under the current page; a state with a router, or the
        // very first state, becomes the new current page and pushes the previous one into history.
        if (current != null && TextUtils.isEmpty(state.router)) {
            current.children.add(node);
        } else {
            pushNode(current, node);
        }
        timings.put(state, timing);
        return duration;
    }

    private void pushNode(TimingNode dead, TimingNode top) {
        if (dead != null) {
            nodeStack.addLast(dead);
            // History is capped at 10 entries, so the 11th push drops the oldest one.
            if (nodeStack.size() > 10) nodeStack.removeFirst();
        }
        if (top != null) current = top;
    }

    private TimingNode findNode(TimingNode parent, AnalyseState state) {
        TimingNode found;
        // States are compared by identity, searching depth-first through the children.
        if (parent.timing.state == state) {
            found = parent;
        } else {
            found = null;
            for (TimingNode c : parent.children) {
                found = findNode(c, state);
                if (found != null)
                    break;
            }
        }
        return found;
    }

    /**
     * @return 本页面得到tp时间
     */
    public long stopTiming(AnalyseState state) {
        long duration;
        Timing timing = timings.remove(state);
        // A state never started, or already stopped, gives -1 and leaves lastEndTime unchanged.
        if (timing == null) {
            duration = -1;
        } else {
            timing.endTime = System.currentTimeMillis();
            lastEndTime = timing.endTime;
            duration = timing.endTime - timing.startTime;
        }
        return duration;
    }

    /** 当前页面节点的状态 */
    public AnalyseState getCurrentState() {
        return current == null ? null : current.timing.state;
    }

    /** 上一个页面的状态, 仅当 current 属于当前页面节点树时有值 */
    public AnalyseState getLastState(AnalyseState current) {
        AnalyseState last;
        if (this.current != null && nodeStack.size() > 0) {
            TimingNode parent = findNode(this.current, current);
            if (parent == this.current) {
                last = nodeStack.get(nodeStack.size() - 1).timing.state;
            } else {
                last = null;
            }
        } else {
            last = null;
        }
        return last;
    }

    private static class Timing {
        AnalyseState state;
        long startTime;
        long endTime;

        Timing(AnalyseState state) {
            this.state = state;
        }
    }

    private static class TimingNode {
        private ArrayList<TimingNode> children;
        Timing timing;

        public TimingNode(Timing timing, TimingNode... children) {
            this.timing = timing;
            this.children = new ArrayList<TimingNode>();
            for (int i = 0; i < children.length; i++) {
                this.children.add(children[i]);
            }
        }

    }

}
