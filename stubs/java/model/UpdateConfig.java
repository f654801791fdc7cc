// Stand-in for UpdateAppUtils' settings (not served): the stand-in checks neither wifi nor md5.
package model;

public class UpdateConfig {
    private boolean force;
    private String apkSaveName;

    public void setCheckWifi(boolean checkWifi) {
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}
