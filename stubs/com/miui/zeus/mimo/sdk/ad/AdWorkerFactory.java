// Stand-in for the ad SDK's workers: a load makes the ad ready on the main looper's next turn, as a fetch would, a show uses it up; a banner shows as a plain grey box; each show is logged (tag "MimoSdk").
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
	public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
		return new AdWorker(type, container, listener);
	}

	public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType type) {
		return new AdWorker(type, null, null);
	}

	private static class AdWorker implements IAdWorker, IRewardVideoAdWorker {
		private final AdType type;
		private final ViewGroup container;
		private MimoAdListener listener;
		private boolean ready;

		AdWorker(AdType type, ViewGroup container, MimoAdListener listener) {
			this.type = type;
			this.container = container;
			this.listener = listener;
		}

		public void setListener(MimoRewardVideoListener listener) {
			this.listener = listener;
		}

		public boolean isReady() {
			return ready;
		}

		public void load() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					ready = true;
					listener.onAdLoaded(1);
				}
			});
		}

		public void load(String adId) {
			load();
		}

		public void show() {
			if (!ready) {
				return;
			}
			ready = false;
			Log.i("MimoSdk", type + " shown");
			listener.onAdPresent();
			if (listener instanceof MimoRewardVideoListener) {
				((MimoRewardVideoListener) listener).onVideoStart();
				((MimoRewardVideoListener) listener).onVideoComplete();
			}
			listener.onAdDismissed();
		}

		public void loadAndShow(String adId) {
			load();
			View banner = new View(container.getContext());
			banner.setBackgroundColor(Color.GRAY);
			container.removeAllViews();
			container.addView(banner, new ViewGroup.LayoutParams(320, 50));
			Log.i("MimoSdk", type + " shown");
			listener.onAdPresent();
		}

		public void recycle() {
			ready = false;
		}
	}
}
