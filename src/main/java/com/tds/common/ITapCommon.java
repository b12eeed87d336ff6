/*
 * Contract for a module that is initialized with a TapConfig and can report whether it has been
 * initialized.
 */
package com.tds.common;

import com.tds.common.entities.TapConfig;

public interface ITapCommon {
    /** 模块初始化 */
    void init(TapConfig config);

    boolean isInitialized();

    void setDurationStatisticsEnabled(boolean enable);

    TapConfig getTapConfig();
}
