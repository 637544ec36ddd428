/*
 * Process-wide mutable settings that stay null until other code assigns them at runtime.
 */
package cn.fenrator.guiydc.utils.common;

public class Constant {

    /**
     * 下载目录，DownLoadManager 写入这里；应用启动时设为 filesDir。
     */
    public static String FILE_PATH;

    /**
     * 当前要打开的电子书文件类型（"02" 为 PDF）。
     */
    public static String DownFileType;
}
