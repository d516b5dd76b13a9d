/*
 * Mutable holder for one player's UI state, shared by reference among the skin widgets through
 * setPlayerState. Besides the flags and the screen mode, it keeps the finish listener, the
 * controller and a list of rate items built from a map, which findRateType and findValidRate
 * search.
 */
package com.valsaro.videosdk.player;

import com.valsaro.videosdk.model.RateTypeItem;
import com.valsaro.videosdk.widget.VideoLayout;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlayerState {
	/**
	 * Starts at screen mode 1 and resolution 2000, so isFullScreen stays false until the
	 * resolution becomes 2012.
	 */
	private int screenMode = 1;
	private int resolution = 2000;
	private boolean pausedByUser = false;
	private boolean locked = false;
	private boolean transitioning = false;
	private boolean hidden;

	private VideoLayout.ScreenChangeListener finishListener;
	private int definitionType;
	private ArrayList<RateTypeItem> rateTypes;
	private ILetvPlayerController controller;

	public PlayerState() {
	}

	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}

	public int getScreenMode() {
		return screenMode;
	}

	public void setFinishListener(VideoLayout.ScreenChangeListener listener) {
		finishListener = listener;
	}

	public VideoLayout.ScreenChangeListener getFinishListener() {
		return finishListener;
	}

	public void setController(ILetvPlayerController controller) {
		this.controller = controller;
	}

	public ILetvPlayerController getController() {
		return controller;
	}

	public boolean isPausedByUser() {
		return pausedByUser;
	}

	public void setPausedByUser(boolean pausedByUser) {
		this.pausedByUser = pausedByUser;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public boolean isFullScreen() {
		return resolution == 2012;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * A null map leaves the previous list untouched. Otherwise the list is created once, cleared
	 * for reuse, then refilled in the map's iteration order with one item per entry.
	 */
	public void setRateTypes(Map<Integer, String> rateTypes) {
		if (rateTypes != null) {
			if (this.rateTypes == null) {
				this.rateTypes = new ArrayList<RateTypeItem>();
			} else {
				this.rateTypes.clear();
			}

			Set<Map.Entry<Integer, String>> set = rateTypes.entrySet();
			for (Iterator<Map.Entry<Integer, String>> it = set.iterator(); it
					.hasNext();) {
				RateTypeItem item = new RateTypeItem();
				Map.Entry<Integer, String> entry = it.next();
				item.setTypeId(entry.getKey().intValue());
				item.setName(entry.getValue());
				this.rateTypes.add(item);
			}
		}
	}

	public RateTypeItem findRateType(int rate) {
		if (rateTypes != null) {
			for (int i = 0; i < rateTypes.size(); i++) {
				RateTypeItem item = rateTypes.get(i);
				if (rate == item.getTypeId()) {
					return item;
				}
			}
		}
		return null;
	}

	public void setTransitioning(boolean transitioning) {
		this.transitioning = transitioning;
	}

	public int getDefinitionType() {
		return definitionType;
	}

	public void setDefinitionType(int definitionType) {
		this.definitionType = definitionType;
	}

	public int findValidRate(int target) {
		// Walks down one value at a time from target to 251 and returns the first value that has a
		// rate item. With items for 350 and 1000, a target of 800 checks 800 down to 351 and
		// returns 350. A target below 251, or no match at all, returns 251 whether or not 251 has
		// an item. Each step is a linear findRateType scan.
		for (int i = target; i >= 251; i--) {
			RateTypeItem item = findRateType(i);
			if (item != null) {
				return i;
			}
		}
		return 251;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

}
