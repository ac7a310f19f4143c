/*
 * Relative directory names, each ending in the file separator so a file name can follow directly.
 */
package com.pelvobex.android.sdk.config;

import java.io.File;

public final class FilePaths {

	// apk的目录
	public static final String APK_DIR = "apk" + File.separator;

	// 菜单的目录
	public static final String MENU_DIR = "menu" + File.separator;
	public static final String FILES_DIR = "com.pelvobex.android.sdk" + File.separator + "files_asia" + File.separator;
}
