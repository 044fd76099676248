/*
 * Single-method listener that receives one boolean per foreground change.
 */
package com.talvirio.center.sdk.listener;

/**
 * 应用回到前台（true）或离开前台（false）
 */
public interface IreceptionDeskListener {
    void onDesk(boolean onDesk);
}
