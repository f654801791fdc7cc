// Stand-in for UpdateAppUtils' md5 listener (not served).
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
