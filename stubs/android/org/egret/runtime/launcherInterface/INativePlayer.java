// Stand-in for the Egret engine's native player interface (not the real engine): the callback type of the game's calls.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
