package com.raltalor.znh.zhgd.hik;

/**
 * 播放器状态
 */
public enum PlayerStatus {

  /**
   * 闲置
   */
  IDLE,

  /**
   * 加载中
   */
  LOADING,

  /**
   * 成功
   */
  SUCCESS,

  /**
   * 停止中
   */
  STOPPING,

  /**
   * 失败
   */
  FAILED,

  /**
   * 异常
   */
  EXCEPTION,

  /**
   * 沒有播放
   */
  FINISH
}
