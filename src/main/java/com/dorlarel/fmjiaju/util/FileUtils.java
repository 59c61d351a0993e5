package com.dorlarel.fmjiaju.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.dialog.DataGetListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件工具类：附件下载、图片下载到本地、删除本地文件、图片上传
 */
public class FileUtils {

    /**
     * 下载附件到 dirPath/fileName，完成后提示保存位置；listener 不为空时在主线程收到 "path"
     */
    public static void downloadFile(final BaseActivity activity, String url, final String dirPath,
                                    final String fileName, final DataGetListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            activity.showUiToast("文件地址无效");
            return;
        }
        activity.showUiWait();
        Request request = new Request.Builder().url(url).get().build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("下载文件:" + response);
                if (!response.isSuccessful()) {
                    response.close();
                    activity.cancelUiWait();
                    activity.showUiToast("下载失败");
                    return;
                }
                File file;
                try {
                    file = saveToFile(response, dirPath, fileName);
                } catch (IOException e) {
                    CommonUtils.LogErrorPrint("保存文件失败:" + e);
                    activity.cancelUiWait();
                    activity.showUiToast("下载失败");
                    return;
                }
                activity.cancelUiWait();
                activity.showUiToast("文件已保存至" + file.getAbsolutePath());
                notifyListener(activity, listener, "path", file.getAbsolutePath());
            }
        });
    }

    /**
     * 下载图片到 dirPath/fileName，成功后在主线程通知 listener
     */
    public static void downLoadImageToLocal(final Activity activity, String url, final String dirPath,
                                            final String fileName, final DataGetListener listener) {
        if (TextUtils.isEmpty(url)) {
            CommonUtils.LogErrorPrint("downLoadImageToLocal: empty url");
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.LogErrorPrint("图片下载失败:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    CommonUtils.LogErrorPrint("图片下载失败:" + response);
                    response.close();
                    return;
                }
                File file = saveToFile(response, dirPath, fileName);
                notifyListener(activity, listener, "path", file.getAbsolutePath());
            }
        });
    }

    // 删除 dirPath 下的 fileName
    public static void deleteFile(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 压缩图片(400x400)后以 base64 放进表单上传：lockUserID、name、src；
     * 成功后在主线程把服务器返回的内容以 "content" 交给 listener
     */
    public static void uploadFile(final BaseActivity activity, ImageItem item, final DataGetListener listener) {
        String path = item.sourcePath;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            activity.centerToast("图片不存在");
            return;
        }
        String base64;
        try {
            Bitmap bitmap = LockImageUtils.compressBySize(new FileInputStream(path), 400, 400);
            base64 = BitmapHelp.bitmapToBase64(bitmap, 100);
        } catch (IOException e) {
            base64 = null;
        }
        if (TextUtils.isEmpty(base64)) {
            activity.centerToast("图片读取失败");
            return;
        }
        activity.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("name", new File(path).getName())
                .add("src", base64)
                .build();
        Request request = new Request.Builder().url(HttpUrlUtil.UPLOAD).post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("图片上传:" + response);
                activity.cancelUiWait();
                if (response.isSuccessful()) {
                    String content = NetUtils.handleJson(activity, response.body().string());
                    if (!TextUtils.isEmpty(content)) {
                        notifyListener(activity, listener, "content", content);
                        return;
                    }
                } else {
                    response.close();
                }
                activity.showUiToast("图片上传失败");
            }
        });
    }

    private static File saveToFile(Response response, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
            fos.flush();
        } finally {
            fos.close();
            response.close();
        }
        return file;
    }

    private static void notifyListener(Activity activity, final DataGetListener listener,
                                       final String key, final String value) {
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(key, value);
                listener.onClick(null, map);
            }
        });
    }

}
