/*
 * Stand-in for the locker engine's listener type (com.syvalin.mxmmi, an outside program):
 * what the engine calls on a theme's listener.
 */
package com.syvalin.mxmmi;

public interface MxListener {
	int onFSCommand2(Object sender, String command, Object... args);
	void onActivityResult(int requestCode, int resultCode, Object data);
}
