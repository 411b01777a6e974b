// Stand-in for the game-centre SDK's listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
	void onExit(int code);
}
