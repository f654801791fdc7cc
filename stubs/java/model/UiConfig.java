// Stand-in for UpdateAppUtils' UI settings (not served): the stand-in has one plain dialog style.
package model;

public class UiConfig {
    public void setUiType(String uiType) {
    }
}
