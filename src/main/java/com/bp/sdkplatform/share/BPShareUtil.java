/*
 * Posts a user's text, pictures and an optional voice clip as one multipart HTTP POST on a
 * background thread, then reports the outcome on the main thread. The public entry points wrap the
 * input in a BPShareInfo and start a thread that runs submit. submit builds the text fields and
 * signature, shrinks each picture into a JPEG under TRENDS_FILE_PATH and passes everything to
 * uploadFiles. uploadFiles writes the request body, reads the reply on HTTP 200 and sends
 * MSG_SHARED either to the caller's handler or, with no handler and a successful post, to mHandler
 * for a toast.
 */
package com.bp.sdkplatform.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BPShareUtil {

    /**
     * One message code covers every outcome; success and failure differ only in the obj string,
     * which is empty when no reply was read.
     */
    public static final int MSG_SHARED = 101;
    public static String IMAGE_JPG = "image/jpg";//分享图片文件类型
    public static String AUDIO_AMR = "audio/amr";//语音文件类型

    public static Map<String, String> cacheResults = new HashMap<String, String>();
    public static final String TRENDS_FILE_PATH = Environment.getExternalStorageDirectory() + "/GreatGameHub/";

    /**
     * uploadFiles uses this main-looper handler only when the caller gave no handler, and only
     * after an HTTP 200; it just shows a toast.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHARED:
                    Context context = BPApplication.getInstance();
                    if (null == context) {
                        return;
                    }
                    Toast.makeText(BPApplication.getInstance(), "发布成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Wraps plain text and a list of picture paths with an empty city and "0" coordinates. The
     * null handler means that only a success shows the default toast.
     */
    private static void submitShare(String content, ArrayList<String> imageUrlList) {
        BPShareInfo info = new BPShareInfo();

        // 照片信息数组初始化
        ArrayList<String> pictures = new ArrayList<String>();
        if (null != imageUrlList) {
            pictures.addAll(imageUrlList);// 添加照片的本地路径
        }
        info.setPictures(pictures);
        // 地理位置信息初始化
        info.setCity("");// 地理位置
        info.setLatitude("0");// 纬度坐标
        info.setLongitude("0");// 经度坐标
        info.setContent(content); // 说说

        submitShare(info, null);
    }

    /**
     * Works like the list overload but takes one picture path; a null path gives an empty picture
     * list.
     */
    private static void submitShare(String content, String imageUrlList) {
        BPShareInfo info = new BPShareInfo();

        // 照片信息数组初始化
        ArrayList<String> pictures = new ArrayList<String>();
        if (null != imageUrlList) {
            pictures.add(imageUrlList);// 添加照片的本地路径
        }
        info.setPictures(pictures);
        // 地理位置信息初始化
        info.setCity("");// 地理位置
        info.setLatitude("0");// 纬度坐标
        info.setLongitude("0");// 经度坐标
        info.setContent(content); // 说说
        submitShare(info, null);
    }

    /**
     * 开始分享
     * 说说、心情、照片
     */
    public static void submitShare(final BPShareInfo info, final Handler handler) {
        // Network and file work runs on a new thread so the caller's thread is not blocked, and
        // the result arrives later through a handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    submit(info, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception that escapes submit reaches the handler as MSG_SHARED with an
                    // empty string, the same shape uploadFiles sends for a failed request.
                    if (null != handler) {
                        handler.obtainMessage(MSG_SHARED, "").sendToTarget();
                    }
                }

            }
        }).start();
    }

    /**
     * 开始分享
     * 说说、心情、照片
     */
    private static void submit(BPShareInfo info, final Handler handler) {
        // A null info sends nothing, not even a failure message to the handler.
        if (null == info) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();//text数组
        //添加分享类型参数
        params.put("action", "userDynamic");
        params.put("operation", "postedDynamicNew");

        String uid = BPUserInfo.getInstance().getUid();
        String token = BPUserInfo.getInstance().getToken();
        String content = info.getContent();

        params.put("uid", uid);
        params.put("token", token);
        params.put("content", content);

        //文件数组
        ArrayList<String> picList = info.getPictures();

        String longitude = info.getLongitude();
        String latitude = info.getLatitude();
        String city = info.getCity();

        params.put("locationLng", longitude);
        params.put("locationLat", latitude);
        params.put("location", city);

        // allSize counts one slot per picture plus one if a voice path is set. For example, two
        // pictures and a voice clip give three slots: pictures at 0 and 1, voice at 2.
        int allSize = 0;

        // 图片数量
        if (null != picList && picList.size() > 0) {
            allSize = picList.size();
        }

        //语音数量
        if (null != info.getLocalAmrUrl() && !"".equals(info.getLocalAmrUrl())) {
            allSize++;
        }
        BPFormFile[] formFileArr = new BPFormFile[allSize];

        // The signature input is uid, token, content and the picture count, each followed by ";".
        // With uid u, token t, content hi and two pictures it is "u;t;hi;2;". A null field appears
        // as "null", and the voice fields are added after signing, so they are not covered.
        String sign = uid + ";" + token + ";" + content + ";";

        if (null != picList && !picList.isEmpty()) {
            int size = picList.size();
            params.put("imagesNum", "" + size);

            for (int i = 0; i < size; i++) {
                String pic = picList.get(i);

                // Each picture is decoded, downsampled and re-saved as a JPEG before upload, and
                // its part is named image0, image1 and so on.
                File localFile = compressPictureToFile(pic);

                BPFormFile formFile = new BPFormFile(localFile.getName(), localFile, "image" + i, IMAGE_JPG);
                formFileArr[i] = formFile;
            }

            sign += size + ";";
        } else {
            params.put("imagesNum", "" + 0);
            sign += 0 + ";";
        }

        params.put("sign", MD5Utils.toMD5(sign));

        // The voice file takes the last slot, which allSize reserved under the same non-empty
        // check.
        if (null != info.getLocalAmrUrl() && !"".equals(info.getLocalAmrUrl())) {
            File localFile = new File(info.getLocalAmrUrl());

            BPFormFile formFile = new BPFormFile(localFile.getName(), localFile, "sound", AUDIO_AMR);
            formFileArr[allSize - 1] = formFile;
            params.put("soundLength", "" + info.getSoundLength());
        }


        uploadFiles(BPConstant.BP_PATH_APP, params, formFileArr, handler);
    }

    /**
     * 分享请求
     */
    private static String uploadFiles(String url, Map<String, String> params, BPFormFile[] formFileArr, final Handler handler) {
        //1.url地址， 2. 参数， 3.上传需要转成BPFormFile对象， 4. 接口回调
        final String BOUNDARY = UUID.randomUUID().toString();//边界标识 随机生成
        final String PREFIX = "--";
        final String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        StringBuffer sb = null;
        sb = new StringBuffer();
        String result = "";
        boolean shared = false;

        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setReadTimeout(10 * 1000); // 读取超时时间
            //服务器连接时间
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);  // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false);  // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            // The header carries the random UUID boundary that separates the parts written below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // 拼接文本类型的参数
            for (Map.Entry<String, String> entry : params.entrySet()) {



                // Each text field becomes a part: the boundary line, a Content-Disposition header
                // naming the key, a blank line, the value, then a line end. A null value is
                // written as "null".
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);

                sb.append("Content-Disposition: form-data; "
                        + "name=" + "\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }


            outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() encodes field names and values in the platform default charset.
            outStream.write(sb.toString().getBytes());


            // Each file part gets a header with parameter name, file name and content type. Then
            // come the bytes from its stream if it has one, otherwise its in-memory data, then a
            // line end before the next boundary.
            if (null != formFileArr && formFileArr.length != 0) {
                for (BPFormFile uploadFile : formFileArr) {
                    StringBuilder fileExplain = new StringBuilder();
                    fileExplain.append(PREFIX);
                    fileExplain.append(BOUNDARY);
                    fileExplain.append(LINE_END);
                    fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName() + "\";filename=\"" + uploadFile.getFilname() + "\"" + LINE_END);
                    fileExplain.append("Content-Type: " + uploadFile.getContentType() + LINE_END + LINE_END);
                    outStream.write(fileExplain.toString().getBytes());//1

                    if (null != uploadFile.getInStream()) {

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the file in 1 KB chunks until the end of the stream, then closes
                        // the file's stream.
                        while ((len = uploadFile.getInStream().read(buffer, 0, 1024)) != -1) {
                            outStream.write(buffer, 0, len);//2
                        }
                        uploadFile.getInStream().close();
                    } else {
                        outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);//2
                    }

                    outStream.write(("\r\n").getBytes());//3
                }
            }

            // The boundary with a trailing "--" ends the multipart body.
            byte[] end_data = ("--" + BOUNDARY + "--" + LINE_END).getBytes();//4
            outStream.write(end_data);
            outStream.flush();


            // 请求返回码
            int res = conn.getResponseCode();
            // Only HTTP 200 reads the reply and marks the share as done; any other code leaves
            // result empty.
            if (res == 200) {

                result = read2String(conn.getInputStream()).toString();
                shared = true;

            }

        } catch (MalformedURLException e) {
            // Errors here and in the catches below are only logged; execution still falls through
            // to notify with whatever result holds.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }

        // 通知分享结果
        if (null != handler) {
            // A caller's handler hears every outcome, including an empty result on failure;
            // without one, only a success reaches mHandler and its toast.
            handler.obtainMessage(MSG_SHARED, result).sendToTarget();
        } else if (shared) {
            mHandler.obtainMessage(MSG_SHARED, result).sendToTarget();
        }

        return result;
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks, closes both streams and decodes the bytes
     * as UTF-8.
     */
    private static String read2String(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();
        outSteam.close();
        inStream.close();
        return new String(data, "UTF-8");
    }


    /**
     * 压缩图片
     */
    private static File compressPictureToFile(String localPath) {
        /**先将照片压缩*/
        File tempfile = new File(localPath);
        // The sample size comes from the file's size on disk; a missing file has length 0 and gets
        // 0.
        BitmapFactory.Options options = getOptions(tempfile.length());

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
            // Writes a quality-90 JPEG into the cache folder under the source file's name, so two
            // sources with the same name share one cache file.
            compressBitmapToCache(TRENDS_FILE_PATH, tempfile.getName(), bitmap, 90);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
        }
        // The returned path is built the same way whether or not a JPEG was written, for example
        // after a swallowed out-of-memory error during decode.
        File newFile = new File(TRENDS_FILE_PATH + tempfile.getName());
        return newFile;
    }

    /**
     * 根据文件大小获得图片的options
     *
     * @param fileLength 文件的大小byte
     */
    private static BitmapFactory.Options getOptions(long fileLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // fileLength / 1024 is long division, so kiloByte is already a whole number when it
        // becomes a double. For example, 150,000 bytes gives 146 KB and inSampleSize 2.
        double kiloByte = fileLength / 1024;
        // BitmapFactory treats an inSampleSize of 1 or less as no downsampling, so 0 keeps the
        // full size.
        if (kiloByte < 1) {
            options.inSampleSize = 0;
        }
        double megaByte = kiloByte / 1024;
        // Under 1 MB the KB figure picks a factor that grows with size; rounding to two decimals
        // leaves a whole-number KB unchanged.
        if (megaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
            //保留两位小数 四舍五入
            double reslultInt = Double.parseDouble(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            if (reslultInt <= 100) {
                options.inSampleSize = 0;
            } else if (reslultInt > 100 && reslultInt < 200) {
                options.inSampleSize = 2;
            } else if (reslultInt > 200 && reslultInt < 300) {
                options.inSampleSize = 3;
            } else if (reslultInt > 300 && reslultInt < 400) {
                options.inSampleSize = 4;
            } else {
                options.inSampleSize = 5;
            }
        } else {
            // From 1 MB up, sizes below 3 MB give 5 and sizes from 3 MB give 6. For example,
            // 3,145,728 bytes is 3072 KB, or 3.0 MB, so the factor is 6.
            BigDecimal bd = new BigDecimal(Double.toString(megaByte));
            double reslultInt = Double.parseDouble(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            //保留两位小数 四舍五入
            if (reslultInt >= 1 && reslultInt < 2) {
                options.inSampleSize = 5;
            } else if (reslultInt >= 2 && reslultInt < 3) {
                options.inSampleSize = 5;
            } else if (reslultInt >= 3 && reslultInt < 4) {
                options.inSampleSize = 6;
            } else {
                options.inSampleSize = 6;
            }
        }
        return options;
    }

    /**
     * 缓存中的压缩图片
     *
     * @param path     缓存目录
     * @param fileName 被压缩的图片名字
     * @param mBitmap  bitmap对象
     * @param size     JPEG压缩质量
     */
    private static void compressBitmapToCache(String path, String fileName, Bitmap mBitmap, int size) {
        // A null bitmap, as after a failed decode, writes nothing.
        if (null == mBitmap) {
            return;
        }
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(path, fileName);

        FileOutputStream fos = null;
        try {
            // createNewFile leaves an existing file in place, and the stream then overwrites it
            // from the start.
            f.createNewFile();
            fos = new FileOutputStream(f);

            mBitmap.compress(Bitmap.CompressFormat.JPEG, size, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 后台提交分享，图片路径的扩展名改为.png
     */
    public static void submitShareInbackground(Context context, String content, String imageUrlList) {
        // Forces a .png extension by replacing everything from the last dot, or by appending .png
        // when there is no dot. For example, "/sd/a.jpg" becomes "/sd/a.png".
        if (null != imageUrlList) {
            int index = imageUrlList.lastIndexOf(".");
            if (index != -1) {
                imageUrlList = imageUrlList.substring(0, index) + ".png";
            } else {
                imageUrlList += ".png";
            }

        }
        BPShareUtil.submitShare(content, imageUrlList);

    }

    /**
     * Passes the list through unchanged; unlike the single-path overload, this one rewrites no
     * extensions.
     */
    public static void submitShareInbackground(Context context, String content, ArrayList<String> imageUrlList) {

        BPShareUtil.submitShare(content, imageUrlList);

    }
}
