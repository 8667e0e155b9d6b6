/*
 * Stand-in for the Egret Native player's interface (not served by any registry): it renders nothing.
 * Only the nested callback type that MainActivity registers is here.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
