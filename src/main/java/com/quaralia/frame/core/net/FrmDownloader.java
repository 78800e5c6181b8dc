/*
 * Keeps no state: the constructor ignores its arguments and run() does nothing.
 */
package com.quaralia.frame.core.net;

/**
 * 文件下载器
 */
public class FrmDownloader implements Runnable {

    public FrmDownloader(String url, String filePath) {
    }

    @Override
    public void run() {
    }
}
