/*
 * Static helpers around the package manager and the shell: reading an installed package's version
 * name, version code or apk path, checking whether it is installed, launching it, and starting an
 * install or uninstall either through a system intent or silently through the pm command. The
 * lookups call getPackageInfo with no flags. When the package is not found they print the stack
 * trace and return a default instead of throwing. The silent variants share execCommand, which
 * runs pm in a separate process and reports success from its exit code.
 */
package com.soldalia.materiallogindemo.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.util.Map;
import java.util.Set;

public class AppUtils {
    /**
     * 获取app的版本名
     *
     * @param packagename 包名
     * @param context     上下文
     * @return 版本名，找不到时为空串
     */
    public static String getAppVersionToString(String packagename, Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packagename, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取app的版本号
     *
     * @param packagename 包名
     * @param context     上下文
     * @return 版本号，找不到时为-1
     */
    public static int getAppVersionToInt(String packagename, Context context) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packagename, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 安装
     *
     * @param filepath 安装包路径
     * @param context  上下文
     */
    public static void installApp(String filepath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system hand the file to the package installer
        // activity rather than to a viewer.
        intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 卸载
     *
     * @param packagename 包名
     * @param context     上下文
     */
    public static void deleteApp(String packagename, Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package scheme tells the uninstall activity which app to remove. For example,
        // com.example.app becomes package:com.example.app.
        Uri uri = Uri.parse("package:" + packagename);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 启动其它的应用程序
     *
     * @param packagename 包名
     * @param context     上下文
     */
    public static void openApp(String packagename, Context context) {
        // Null when the package is missing or has no launcher activity; in either case nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (intent != null) {
            //不在最近任务列表中显示
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    /**
     * 判断该app是否已经安装
     */
    public static boolean isAppInstall(String packagename, Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packagename, 0);
            // A missing package makes getPackageInfo throw NameNotFoundException, so installed
            // stays false through the catch.
            if (info != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * 静默安装
     *
     * @param filepath 路径
     * @return 命令是否执行成功
     */
    public static boolean installAppSilent(String filepath) {
        // Rejects a null or empty path, then an empty file or anything that is not an existing
        // regular file, before any command is built.
        if (filepath == null || filepath.length() == 0) {
            return false;
        }
        File file = new File(filepath);
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }

        // The -r flag reinstalls over an existing package. The path is appended unquoted, and
        // Runtime.exec splits the string on whitespace, so the path must not contain spaces.
        String command = "system/bin/pm install -r " + filepath;
        return execCommand(command);
    }

    /**
     * 静默卸载，并从传入的集合中移除该包名
     *
     * @param packagename 包名
     * @return 命令是否执行成功
     */
    public static boolean deleteAppSilent(String packagename, Set<String> list, Map<String, String> map) {
        StringBuilder command = new StringBuilder();
        command.append("system/bin/pm uninstall " + packagename);
        // The package is removed from list and map before the command runs, whether or not the
        // uninstall then succeeds. A package that is absent from either leaves it unchanged.
        if (list.contains(packagename)) {
            list.remove(packagename);
        }
        if (map.containsKey(packagename)) {
            map.remove(packagename);
        }
        return execCommand(command.toString());
    }

    /**
     * 执行shell命令
     *
     * @param cmd 命令
     * @return 命令是否执行成功
     */
    private static boolean execCommand(String cmd) {
        // Returns true only when no exception is thrown and pm exits with 0, so a refused install
        // or uninstall counts as failure.
        Process process = null;
        try {
            // 启动另一个进程
            process = Runtime.getRuntime().exec(cmd);

            // 让当前的线程等待，直到另一个进程执行完毕。
            process.waitFor();

            // Read only after waitFor, so this is the first line pm printed; it is logged and
            // plays no part in the result.
            DataInputStream osRes = new DataInputStream(process.getInputStream());

            if (osRes != null) {
                String currUid = osRes.readLine();
                LogUtils.d("execCommand Result is " + currUid);
            }
        } catch (Exception e) {
            LogUtils.d("error is " + e);
            return false;
        } finally {
            try {
                process.destroy();
            } catch (Exception e) {
            }
        }
        return process.exitValue() == 0;
    }

    /**
     * 判断指定界面是否处于前台
     *
     * @param context      上下文
     * @param activityName 界面类名
     * @return 是否处于前台
     */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single task, the most recent, and inspects only its top activity.
        ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        // Substring match on the full class name, so MainActivity matches
        // com.example.MainActivity, and it also matches any longer name that contains it, such as
        // MainActivityTwo.
        return cn.getClassName().contains(activityName);
    }

    /**
     * 获取应用安装包的位置路径
     *
     * @param context     上下文
     * @param packagename 包名
     * @return 安装包路径，找不到时为null
     */
    public static String getAppInstallPath(Context context, String packagename) {
        String path = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packagename, 0);
            ApplicationInfo applicationInfo = info.applicationInfo;
            // sourceDir is the path of the base apk the package was installed from.
            path = applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }
}
