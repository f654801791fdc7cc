/*
 * Public string fields describing one video: two URLs, a title, and start and end times.
 */
package com.raltalor.znh.zhgd.hik;

public class InfoFromH5 {

    public String url;
    public String title;
    public String endtime;
    public String starttime;
    public String videoUrl;

}
