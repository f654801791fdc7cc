// Stand-in for vivo push's action listener (not served).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
