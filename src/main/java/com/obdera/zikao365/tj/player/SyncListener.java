/*
 * Receives the point ID the paper page passes through syncPlayer.
 */
package com.obdera.zikao365.tj.player;

public interface SyncListener {

    void onSync(String pointId);

}
