package com.raltalor.znh.zhgd.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族push消息接收类
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
