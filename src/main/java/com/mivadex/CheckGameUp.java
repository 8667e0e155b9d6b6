/*
 * Runs the update step before the game starts: reads the local manifest and resource list, fetches
 * the server copies, queues every file that is new or changed, downloads the queue one file at a
 * time, then hands control to the platform SDK. Local configs load on the caller's thread,
 * manifest first; then both server fetches run in parallel on a thread pool. The counter dataLoad
 * first counts the four config loads and is then reset to index the download queue. Every path,
 * success or failure, ends in initSDK, which runs the platform's initSdk on the UI thread.
 */
package com.mivadex;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查游戏更新，并加载游戏所需的文件
 */
public class CheckGameUp {

    private MainActivity activity;
    private GamePlatform platform;
    private ExecutorService cachedThreadPool;
    private Bundle savedInstanceState;
    /**
     * Root of the local cache; with getFileDirByUrl(sourceUrl) appended it is the folder that
     * holds cached configs and downloaded files.
     */
    private String prePath;

    private ArrayList<String> needLoad;//需要更新的文件

    /**
     * Relative to both the server root and the cache folder, and also looked up under assets/game/
     * when no cached copy exists.
     */
    private final String MANIFEST = "manifest.json";
    private final String DEFAULT_RES = "resource/default.res.json";

    private JSONObject m_data = null;
    private JSONObject res_data = null;

    private JSONObject new_m_data = null;
    private JSONObject new_res_data = null;
    /**
     * Counts config loads 1–4 (two local, two server), then is reset to 0 and used as the index of
     * the next file to download.
     */
    private int dataLoad = 0;

    public void init(MainActivity ma, GamePlatform obj, Bundle savedInstanceState, String prePath) {
        this.activity = ma;
        this.platform = obj;
        this.savedInstanceState = savedInstanceState;
        this.prePath = prePath;
        setLabel("检测版本更新...");
        loadLocalConfig(MANIFEST, 0);
    }

    /*
     * 加载本地配置
     */
    private void loadLocalConfig(String target, int num) {
        // Prefers a cached copy from an earlier update and falls back to the bundled asset. The
        // first call chains to the resource list, and the second starts both server fetches.
        try {
            InputStream is;
            File lf = new File(this.prePath + getFileDirByUrl(platform.getSourceUrl()) + target);
            if (!lf.exists()) {
                is = activity.getResources().getAssets().open("game/" + target);
            } else {
                is = new FileInputStream(lf);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            if (num == 0) {
                m_data = parseJson(bufferedReader);
            } else {
                res_data = parseJson(bufferedReader);
            }
            bufferedReader.close();
            this.setPro(++this.dataLoad, 4);
            if (this.dataLoad == 2) {
                this.cachedThreadPool = Executors.newCachedThreadPool();
                loadServerConfig(MANIFEST, 0);
                loadServerConfig(DEFAULT_RES, 1);
            } else {
                loadLocalConfig(DEFAULT_RES, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.mContext, "数据读取错误0~" + target, Toast.LENGTH_LONG).show();
            System.out.println("数据读取错误0");
            // Only a failed manifest read starts the game directly from here.
            if (this.m_data == null) {
                initSDK();
            }
        }
    }

    /*
     * 加载服务器配置
     */
    private void loadServerConfig(final String target, final int num) {
        // A non-200 status or any exception leaves the matching new_* field null with no retry,
        // yet the counter still advances.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(platform.getSourceUrl() + target);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                        if (num == 0) {
                            new_m_data = parseJson(bufferedReader);
                        } else {
                            new_res_data = parseJson(bufferedReader);
                        }
                        is.close();
                        bufferedReader.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The lock makes the increment and the test atomic across both fetches, so exactly
                // one of them runs checkDataUp, on its own pool thread.
                synchronized (CheckGameUp.this) { //未取到的配置为null, 对比时出错即启动游戏
                    dataLoad++;
                    if (dataLoad == 4) {
                        setPro(dataLoad, 4);
                        dataLoad = 0;
                        setLabel("对比版本更新内容...");
                        checkDataUp(); //下载 并校验需要下载的内容
                    }
                }
            }
        };
        cachedThreadPool.execute(runnable);
    }

    /*
    *  比较数据
    * */
    private void checkDataUp() {
        // Queues, in order, new entries of the manifest's initial list, then its game list, then
        // changed resources. A manifest entry counts as new when its exact string is absent from
        // the local list of the same name. A missing key or null config throws, and the game then
        // starts without updating.
        try {
            needLoad = new ArrayList<>();
            //根据服务器数据生成队列，收集需要下载的文件
            for (int flag = 0; flag < 2; flag++) {
                String listName = "initial";
                if (flag != 0) {
                    listName = "game";
                }
                JSONArray newFiles = new_m_data.getJSONArray(listName);
                JSONArray files = m_data.getJSONArray(listName);

                for (int i = 0; i < newFiles.length(); i++) {
                    String newFile = newFiles.get(i).toString();
                    boolean found = false;
                    for (int t = 0; t < files.length(); t++) {
                        String file = files.get(t).toString();
                        if (file.equals(newFile)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found && isInBaseDir(newFile)) {
                        needLoad.add(newFile);
                    }
                }
            }
            //获取服务器的资源文件队列
            JSONArray newResources = new_res_data.getJSONArray("resources");
            //获取本地的资源文件队列
            JSONArray resources = res_data.getJSONArray("resources");
            //遍历服务器文件队列， 与本地进行比较，不相同的加入
            for (int i = 0; i < newResources.length(); i++) {
                JSONObject newResource = newResources.getJSONObject(i);
                boolean found = false;
                for (int t = 0; t < resources.length(); t++) {
                    JSONObject resource = resources.getJSONObject(t);
                    // A resource is unchanged only when both name and url match. For example,
                    // server {name:bg,url:bg_2.png} against local {name:bg,url:bg_1.png} is not
                    // found, so resource/bg_2.png is queued.
                    if (resource.get("name").equals(newResource.get("name")) && resource.get("url").equals(newResource.get("url"))) {
                        found = true;
                        // Each local entry can match only one server entry, and later scans get
                        // shorter.
                        resources.remove(t);
                        break;
                    }
                }
                String resPath = "resource/" + newResource.get("url");
                if (!found && isInBaseDir(resPath)) {
                    needLoad.add(resPath);
                }
            }
            System.out.println("需要下载：" + needLoad.size());
            System.out.println("需要下载：" + needLoad);
            checkDown();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("对比错误~~~：");
            initSDK();
        }
    }

    /*
    *  下载校验文件
    * */
    private void checkDown() {
        // Runs once after comparing and again on the pool thread after each download, so files
        // arrive strictly in order. With 3 queued files it fetches indices 0, 1 and 2; on the
        // fourth call dataLoad is 3 and it finishes.
        if (needLoad.size() > dataLoad) { //如果需要下载的文件，大于现有已经下载完成的文件
            setLabel("正在努力更新中...");
            setPro(dataLoad, needLoad.size());
            downUp(needLoad.get(dataLoad)); //每次都只加载队列中的文件
        } else {
            if (dataLoad != 0) { //数据不为0，认为是下载过文件，所以写入新的配置文件
                // Writes the manifest first, then the resource list; a failure skips whatever
                // remains. When nothing was downloaded, the old configs are left as they are.
                for (int i = 0; i < 2; i++) {
                    try {
                        FileOutputStream fos;
                        File file;
                        if (i == 0) {
                            file = checkFile(MANIFEST);
                        } else {
                            file = checkFile(DEFAULT_RES);
                        }
                        byte[] datas;
                        if (i == 0) {
                            datas = new_m_data.toString().getBytes("UTF-8");
                        } else {
                            datas = new_res_data.toString().getBytes("UTF-8");
                        }
                        // checkFile already deleted the old file, so append mode still writes from
                        // scratch.
                        fos = new FileOutputStream(file, true);
                        fos.write(datas);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            System.out.println("更新完成启动游戏");
            initSDK();
        }
    }

    /**
     * Accepts an entry only if its canonical path stays inside the cache folder, so entries like
     * ../x are rejected. The trailing separator stops a sibling such as cacheX from matching
     * cache. An IOException also rejects the entry.
     */
    private boolean isInBaseDir(String str) {
        try {
            String base = this.prePath + getFileDirByUrl(platform.getSourceUrl());
            String basePath = new File(base).getCanonicalPath() + File.separator;
            String targetPath = new File(base + str).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes any existing file and creates missing parent folders; the file itself is created
     * later by the caller's stream.
     */
    private File checkFile(String str) {
        File file = new File(this.prePath + getFileDirByUrl(platform.getSourceUrl()) + str);
        if (file.exists()) {
            file.delete();
        }
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }

    /*
    *  获取需要下载的文件流
    * */
    private void downUp(final String path) {
        // Streams sourceUrl + path into its cache file. On success it advances dataLoad and calls
        // checkDown for the next file. On any failure, including a non-200 status, it shows a
        // toast and starts the game without writing new configs, so the next launch compares
        // against the old configs and queues these files again.
        final Runnable stringRunnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    File file = checkFile(path);
                    URL url = new URL(platform.getSourceUrl() + path);
                    connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = connection.getInputStream();
                        fos = new FileOutputStream(file, true);
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        dataLoad++;
                        System.out.println("下载本地完成===》" + path);
                        //验证下一个
                        checkDown();
                    } else {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.mContext, "更新下载错误,请检查网络或者联系在线客服~", Toast.LENGTH_LONG).show();
                        }
                    });
                    initSDK(); //不写入新的配置, 下次启动再下载
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.cachedThreadPool.execute(stringRunnable);
    }

    /*
    * 根据url的路径生成对应的本地文件夹
    * */
    private String getFileDirByUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1)
                .replaceFirst("://", "/").replace(":", "#0A");
    }

    /*
    *  解析文件流
    * */
    private JSONObject parseJson(BufferedReader bufferedReader) {
        // Line breaks are dropped. Invalid JSON returns null instead of throwing, so callers meet
        // the failure later as a null config.
        StringBuilder jsonString = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                jsonString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return new JSONObject(jsonString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posted to the UI thread because pool threads call it too.
     */
    private void setLabel(final String str) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) activity.findViewById(R.id.m_label)).setText(str);
            }
        });
    }

    private void setPro(final int done, final int total) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView proBg = activity.findViewById(R.id.m_proBg);
                ImageView pro = activity.findViewById(R.id.m_pro);
                // Scales the background width with integer math: done 1, total 4 and a background
                // of 400 give 100. Callers always pass a total of at least 1.
                pro.getLayoutParams().width = done * proBg.getLayoutParams().width / total;
            }
        });
    }

    /**
     * Every path of the update flow ends here; it is posted to the UI thread because pool threads
     * reach it too.
     */
    private void initSDK() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                platform.initSdk(activity, savedInstanceState);
            }
        });
    }
}
