// Stand-in for the game-centre SDK's listener.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
	void finishInitProcess(List<String> list, int code);
}
