// Stand-in for the ad SDK's ad worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
	boolean isReady();

	void load(String adId);

	void show();

	void loadAndShow(String adId);

	void recycle();
}
