/*
 * Two-state flag telling whether a step has been completed.
 */
package com.miveren.qixin.service.manager;

/**
 * 是否已经完成（例如初始化）
 */
public enum GeneralLifeCycle {
    NO,
    YES
}
