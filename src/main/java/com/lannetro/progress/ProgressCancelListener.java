/*
 * One no-argument callback for when a progress dialog is cancelled.
 */
package com.lannetro.progress;

/**
 * 进度对话框的取消监听
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
