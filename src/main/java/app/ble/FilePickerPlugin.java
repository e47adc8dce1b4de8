/*
 * Lets the Flutter side pick files or images in a picker screen, or take a photo with the camera
 * app, and answers each request with a map of file details. The pick path runs from
 * handleMethodCall through pickFiles or pickImages to startPicker, whose callback onFilesPicked
 * turns each chosen Uri into a map with buildFileInfo and replies to that call's own Result. The
 * photo path spans several calls: requestCameraPermission stores the Result and compress level in
 * fields, openCamera records the temp file path and starts the camera, and onActivityResult later
 * reads those fields and replies once through sendResult. Every request reads the activity from
 * activityBinding, which onAttachedToActivity sets.
 */
package app.ble;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.ImageUtils;
import com.belnoria.base.Logger;
import com.belnoria.base.mime.MimeUtils;
import com.belnoria.filepicker.DefaultPickerStrings;
import com.belnoria.filepicker.FilePicker;
import com.belnoria.filepicker.PickerStrings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import belnoria.com.kq_flutter_core_widget.util.CoreFileProvider;

import util.CollectionUtils;

/**
 * Method channel "flutter.belnoria.com/filePicker" serving pickFiles, pickImages and takePhoto.
 * Every reply is a map: code 1 means success, 0 failure, 2 cancel or denial. msg holds text and
 * data holds the payload.
 */
public class FilePickerPlugin extends MethodChannel {
    /**
     * Set by onAttachedToActivity and nulled on detach or ON_DESTROY; every request reads the
     * current activity through it.
     */
    public ActivityPluginBinding activityBinding;

    /**
     * Absolute path of the temp JPEG that openCamera gave the camera app; onActivityResult builds
     * the photo reply from it when the capture succeeds.
     */
    public String cameraFilePath = null;
    /**
     * Created on the first attach and reused afterwards, so onDetachedFromActivity removes the
     * same instance that was added.
     */
    public ActivityResultListener activityResultListener;
    /**
     * Compression level for the pending photo, stored by requestCameraPermission and read when the
     * capture returns; sendResult resets it to null after every photo reply.
     */
    public Integer compressQuality;

    /**
     * The takePhoto caller waiting across the permission request and the camera activity;
     * sendResult answers it and then nulls it.
     */
    public MethodChannel.Result pendingResult;

    /**
     * The handler is registered at construction, so calls are accepted as soon as this object
     * exists, though each request still needs an attached activity.
     */
    public FilePickerPlugin(BinaryMessenger messenger) {
        super(messenger, "flutter.belnoria.com/filePicker");
        registerMethodHandler();
    }


    /**
     * Creates an empty .jpg in the app cache directory, shares it with the camera app as a
     * FileProvider content Uri through EXTRA_OUTPUT and starts the capture with CAMERA_REQUEST.
     * The camera writes into that file, and onActivityResult picks it up. Each failure before
     * launch replies code 0 through sendResult, which ends the takePhoto call.
     */
    private void openCamera() {
        Context context = activityBinding.getActivity();
        File imageDir = context.getCacheDir();

        try {
            // If the cache directory is missing and mkdirs fails or throws, the code reports lack
            // of storage and does not go on to create the file.
            if (!imageDir.exists()) {
                if (!imageDir.mkdirs()) {
                    sendResult(0, "内存空间可能不足，无法打开相机", null);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            sendResult(0, "内存空间可能不足，无法打开相机", null);
            return;
        }

        String name = String.valueOf(System.currentTimeMillis());
        File tmpFile;
        try {
            // createTempFile puts random characters between the millisecond prefix and ".jpg", so
            // two captures in the same millisecond still get different files.
            tmpFile = File.createTempFile(name, ".jpg", imageDir);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            sendResult(0, "内存空间可能不足，无法打开相机", null);
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, and
        // that case is reported as a missing camera.
        if (takePictureIntent.resolveActivity(activityBinding.getActivity()
                .getPackageManager()) != null) {
            // The authority comes from the provider CoreFileProvider finds for this context.
            // GlobalParamUtils supplies it when there is no provider or no authority. It must name
            // a declared FileProvider, or getUriForFile throws.
            ProviderInfo providerInfo = CoreFileProvider.findProviderInfo(context);
            String authority = null;
            if (providerInfo != null) {
                authority = providerInfo.authority;
            }
            if (authority == null) {
                authority = GlobalParamUtils.getFileProviderAuthorities();
            }

            Uri uri = FileProvider.getUriForFile(activityBinding.getActivity(), authority, tmpFile);
            if (uri != null) {
                // The path is recorded only here, just before the camera is launched.
                cameraFilePath = tmpFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activityBinding.getActivity().startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            } else {
                sendResult(0, "找不到图片", null);
            }
        } else {
            sendResult(0, "找不到相机", null);
        }
    }

    private void registerMethodHandler() {
        setMethodCallHandler((call, result) -> handleMethodCall(call, result));
    }

    /**
     * maxCount defaults to 1 when the Flutter side omits it. compress, stringRes, spanCount and
     * preferredLayout may stay null, and each consumer reads null as off or as the default.
     * takePhoto replies later through pendingResult, while the pick methods reply through the
     * Result passed along. Unknown methods get notImplemented.
     */
    private void handleMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "pickFiles":
                pickFiles(result, call.argument("extensions"),
                        Optional.ofNullable((Integer) call.argument("maxCount"))
                                .orElse(1), call.argument("compress"), call.argument("stringRes"),
                        call.argument("spanCount"), call.argument("preferredLayout"));
                break;
            case "pickImages":
                pickImages(result, Optional.ofNullable((Integer) call.argument("maxCount"))
                                .orElse(1), call.argument("compress"), call.argument("stringRes"),
                        call.argument("spanCount"), call.argument("preferredLayout"));
                break;
            case "takePhoto":
                requestCameraPermission(result, call.argument("compress"));
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * The Result and compress level are stored before the permission request because the reply
     * comes only after the asynchronous callback and, on grant, after the camera activity. A
     * denial replies code 2, with a separate message when the user chose never to be asked again.
     */
    public final void requestCameraPermission(Result result, Integer compress) {
        this.pendingResult = result;
        this.compressQuality = compress;
        XXPermissions.with(activityBinding.getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            replyWithResult(FilePickerPlugin.this, 2, "永久拒绝权限", null);
                        } else {
                            replyWithResult(FilePickerPlugin.this, 2, "未授予权限", null);
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openCameraAfterGranted(FilePickerPlugin.this);
                    }
                });
    }

    /**
     * Queries the Uri's metadata, may swap in a compressed copy, and returns a map with fileName,
     * filePath, fileLength, createDate, modifiedDate, mime and, when the name has a dot, suffix.
     * fileName is read before compression, so the reply keeps the original name while path and
     * length describe the compressed file.
     */
    public final Map buildFileInfo(com.belnoria.base.uri.Uri uri, Integer compress) {
        Map map = new HashMap();
        uri.queryAndroidInfo();

        String fileName = uri.getName();
        // Compression runs only for a positive level and a png, jpg, jpeg or webp name; a level of
        // 0 or null leaves the file as picked.
        if (compress != null && compress > 0 && isCompressibleImage(uri)) {
            com.belnoria.base.uri.Uri compressed = ImageUtils.compressImage(uri, compress);
            // compressImage returning the same instance means no new file was made. A new copy
            // takes the original's dates, so the reply keeps the source file's timestamps.
            if (compressed != uri) {
                compressed.setCreateDate(uri.getCreateDate());
                compressed.setModifiedDate(uri.getModifiedDate());
                uri = compressed;
            }
        }

        map.put("fileName", fileName);
        map.put("filePath", uri.getPath());
        map.put("fileLength", uri.getSize());
        // A missing date falls back to the current time in seconds; 12345678 ms, for example,
        // becomes 12345 after the integer division.
        map.put("createDate", Optional.ofNullable(uri.getCreateDate()).orElse(new Date().getTime() / 1000));
        map.put("modifiedDate", Optional.ofNullable(uri.getModifiedDate()).orElse(new Date().getTime() / 1000));

        String mime = uri.getMime();
        map.put("mime", mime);

        // The suffix keeps its dot and covers only the last extension, so "a.tar.gz" gives ".gz".
        // When the Uri has no mime, one is derived from the suffix without its dot: "Report.PDF"
        // looks up "PDF", which getMimeType lowercases.
        if (fileName != null && !fileName.isEmpty()) {
            int lastDotIndex = fileName.lastIndexOf('.');
            if (lastDotIndex != -1) {
                String suffix = fileName.substring(lastDotIndex);
                map.put("suffix", suffix);
                if (mime == null || mime.isEmpty()) {
                    String m = getMimeType(suffix.substring(1));
                    map.put("mime", m);
                }
            }
        }

        return map;
    }

    /**
     * ppt and pptx are answered before the MimeUtils lookup, so those two always get these fixed
     * types. A null suffix, an unknown extension or an empty lookup result falls back to
     * application/octet-stream. Matching ignores case because of toLowerCase.
     */
    public String getMimeType(String suffix) {
        if (suffix == null) {
            return "application/octet-stream";
        }

        String suffixLower = suffix.toLowerCase();
        if ("ppt".equals(suffixLower)) {
            return "application/mspowerpoint";
        }
        if ("pptx".equals(suffixLower)) {
            return "application/vnd.openxmlformats-officedocument.presentationml"
                    + ".presentation";
        }

        String ss = MimeUtils.getMimeTypeFromExtension(suffixLower);
        if (!TextUtils.isEmpty(ss)) {
            return ss;
        }

        return "application/octet-stream";
    }

    /**
     * The picker calls back with the chosen Uris, and onFilesPicked answers this call's own
     * Result, so picks never touch pendingResult.
     */
    public final void startPicker(Result result, Integer compress, FilePicker picker) {
        picker.pickFiles(files -> onFilesPicked(result, compress, files));
    }

    /**
     * Decides by the file name's ending alone, ignoring case. A gif, which pickImages allows, is
     * never compressed, and neither is a file without a name.
     */
    public final boolean isCompressibleImage(com.belnoria.base.uri.Uri uri) {
        String name = uri.getName();
        if (name == null) {
            return false;
        }

        name = name.toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp");
    }

    /**
     * A null list counts as a cancel and replies code 2 via sendError. An empty list still
     * succeeds, with an empty data list. Each Android Uri is wrapped and passed to buildFileInfo
     * with the same compress level, in the picker's order.
     */
    public final void onFilesPicked(Result result, Integer compress, List<Uri> files) {
        if (files == null) {
            sendError(result, 2, "用户已取消");
            return;
        }

        List item = new ArrayList();
        for (Uri uri : files) {
            item.add(buildFileInfo(com.belnoria.base.uri.Uri.fromAndroidUri(uri), compress));
        }

        sendSuccess(result, "选择成功", item);
    }


    /**
     * Request code for the capture intent, which onActivityResult uses to tell the camera's result
     * from other activities' results.
     */
    private static final int CAMERA_REQUEST = 0x1001;

    /**
     * stringRes is JSON whose keys override the picker's UI texts. Gson returns null for a null
     * string and throws on malformed JSON, and both cases fall back to an empty PickerConfig that
     * shows every default. setFileEngine is a static call made again on each request before the
     * picker is created.
     */
    public final void pickFiles(Result result, List<String> exts, Integer maxCount, Integer compress, String stringRes, Integer spanCount, Integer layout) {
        PickerStrings strings;
        try {
            strings = new Gson().fromJson(stringRes, PickerConfig.class);
        } catch (Exception e) {
            strings = null;
        }
        FilePicker.setFileEngine(strings == null ? new PickerConfig() : strings);
        FilePicker picker = FilePicker.create(activityBinding.getActivity()).setMaxChooseCount(maxCount);
        // spanCount below 2 is raised to 2, so 1 becomes 2 and 4 stays 4; null keeps the picker's
        // own column count.
        if (spanCount != null) {
            picker = picker.setSpanCount(Math.max(spanCount, 2));
        }
        // A null or empty extension list adds no extension filter.
        if (exts != null && !exts.isEmpty()) {
            picker.setChosenFileExtensions(CollectionUtils.toStringArray(exts));
        }
        // Layout 0 maps to "2" and any other value to "1"; null leaves the layout unset.
        if (layout != null) {
            if (layout == 0) {
                picker = picker.setPreferredLayout("2");
            } else {
                picker = picker.setPreferredLayout("1");
            }
        }
        startPicker(result, compress, picker);
    }

    /**
     * Same setup as pickFiles, but with a fixed png, jpeg, jpg, webp and gif filter, default open
     * path "2", and no caller-supplied extensions.
     */
    public final void pickImages(Result result, Integer maxCount, Integer compress, String stringRes, Integer spanCount, Integer layout) {
        PickerStrings strings;
        try {
            strings = new Gson().fromJson(stringRes, PickerConfig.class);
        } catch (Exception e) {
            strings = null;
        }
        FilePicker.setFileEngine(strings == null ? new PickerConfig() : strings);
        FilePicker picker = FilePicker.create(activityBinding.getActivity()).setMaxChooseCount(maxCount).setChosenFileExtensions("png", "jpeg", "jpg", "webp", "gif").setDefaultOpenPath("2");
        if (spanCount != null) {
            picker = picker.setSpanCount(Math.max(spanCount, 2));
        }
        if (layout != null) {
            if (layout == 0) {
                picker = picker.setPreferredLayout("2");
            } else {
                picker = picker.setPreferredLayout("1");
            }
        }
        startPicker(result, compress, picker);
    }


    /**
     * Replies through success with a code and msg and no data key, so the Flutter side gets an
     * ordinary map rather than a platform error. A null Result is ignored.
     */
    public final void sendError(Result result, int code, String msg) {
        if (null == result) {
            return;
        }

        Map<Object, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        result.success(map);
    }

    /**
     * Replies code 1 with msg and data; unlike sendError, it does not check for a null Result.
     */
    public final void sendSuccess(Result result, String msg, Object data) {
        Map<Object, Object> map = new HashMap<>();
        map.put("code", 1);
        map.put("msg", msg);
        map.put("data", data);
        result.success(map);
    }

    /**
     * Only ON_DESTROY matters here. It drops the binding so the destroyed activity is no longer
     * referenced, while activityResultListener is kept for the next attach.
     */
    public final void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.activityBinding = null;
        }
    }

    /**
     * The activity leaves: its result listener and the binding are let go, as ON_DESTROY does for a
     * ComponentActivity host; a FlutterActivity host never reports that event.
     */
    public void onDetachedFromActivity() {
        if (activityBinding != null && activityResultListener != null) {
            activityBinding.removeActivityResultListener(activityResultListener);
        }
        activityBinding = null;
    }

    /**
     * Handles two request codes and returns false for any other, so other listeners can take the
     * result. For 4099, the camera opens only if both camera and external storage permissions are
     * granted. For CAMERA_REQUEST, resultCode -1 is Activity.RESULT_OK, and any other code is
     * reported as a cancel with code 2.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 4099) {
            if (XXPermissions.isGranted(activityBinding.getActivity(),
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openCamera();
            }
            return true;
        } else if (requestCode == CAMERA_REQUEST) {
            if (resultCode == -1) {
                if (cameraFilePath != null) {
                    // buildFileInfo runs before sendResult clears compressQuality, so the stored
                    // level still applies to this photo.
                    sendResult(1, "拍照成功", buildFileInfo(com.belnoria.base.uri.Uri.fromFile(cameraFilePath), compressQuality));
                } else {
                    sendResult(0, "图片路径错误", null);
                }
            } else {
                sendResult(2, "拍照取消", null);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the binding and, on a ComponentActivity, observes its lifecycle for ON_DESTROY. A
     * host already DESTROYED is below INITIALIZED, so the method returns early without adding the
     * observer or the result listener. The listener is created once and re-added on later
     * attaches.
     */
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        this.activityBinding = binding;

        if (activity instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) activity).getLifecycle();
            if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                return;
            }

            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> onLifecycleEvent(source, event));
        }

        if (null != activityResultListener) {
            binding.addActivityResultListener(activityResultListener);
        } else {
            binding.addActivityResultListener(activityResultListener = (requestCode, resultCode, intent) -> onActivityResult(requestCode, resultCode, intent));
        }
    }

    /**
     * These two static forwarders let the anonymous permission callback reach the instance's
     * openCamera and sendResult.
     */
    public static void openCameraAfterGranted(FilePickerPlugin plugin) {
        plugin.openCamera();
    }

    public static void replyWithResult(FilePickerPlugin plugin, int code, String msg, Map p2) {
        plugin.sendResult(code, msg, p2);
    }

    /**
     * Answers the stored takePhoto Result at most once; a later call finds pendingResult null and
     * sends nothing. An exception from success is swallowed, and pendingResult then stays set.
     * compressQuality is reset in every case, so each photo request must supply its own level.
     */
    public final void sendResult(int status, String msg, Map data) {
        Map map = new HashMap<>();
        map.put("code", status);
        map.put("msg", msg);
        map.put("data", data);

        if (pendingResult != null) {
            try {
                pendingResult.success(map);
                pendingResult = null;
            } catch (Exception e) {
                // ignore
            }
        }
        compressQuality = null;
    }


    /**
     * Gson fills these public fields from the stringRes JSON by matching field names. Each
     * override returns its field when set and otherwise the DefaultPickerStrings text, so JSON
     * such as {"recent":"Latest"} changes only recent().
     */
    public static class PickerConfig extends DefaultPickerStrings {

        public String selectedCountFormat;
        public String searchContent;
        public String recent;
        public String audio;
        public String documents;
        public String images;
        public String downloads;
        public String openDocument;
        public String fileViewFailed;
        public String video;
        public String sortByDateDesc;
        public String sortByNameDesc;
        public String searchHint;
        public String noFiles;
        public String hideHiddenFiles;
        public String zipArchive;
        public String noAppToOpen;
        public String rootDirectory;
        public String sortByNameAsc;
        public String sortOrder;
        public String sortByDateAsc;
        public String showHiddenFiles;

        @Override
        public String noAppToOpen() {
            return noAppToOpen == null ? super.noAppToOpen() : noAppToOpen;
        }

        @Override
        public String zipArchive() {
            return zipArchive == null ? super.zipArchive() : zipArchive;
        }

        @Override
        public String fileViewFailed() {
            return fileViewFailed == null ? super.fileViewFailed() : fileViewFailed;
        }

        @Override
        public String rootDirectory() {
            return rootDirectory == null ? super.rootDirectory() : rootDirectory;
        }

        @Override
        public String selectedCountFormat() {
            return selectedCountFormat == null ? super.selectedCountFormat() : selectedCountFormat;
        }

        @Override
        public String sortOrder() {
            return sortOrder == null ? super.sortOrder() : sortOrder;
        }

        @Override
        public String sortByNameAsc() {
            return sortByNameAsc == null ? super.sortByNameAsc() : sortByNameAsc;
        }

        @Override
        public String sortByDateAsc() {
            return sortByDateAsc == null ? super.sortByDateAsc() : sortByDateAsc;
        }

        @Override
        public String sortByNameDesc() {
            return sortByNameDesc == null ? super.sortByNameDesc() : sortByNameDesc;
        }

        @Override
        public String sortByDateDesc() {
            return sortByDateDesc == null ? super.sortByDateDesc() : sortByDateDesc;
        }

        @Override
        public String showHiddenFiles() {
            return showHiddenFiles == null ? super.showHiddenFiles() : showHiddenFiles;
        }

        @Override
        public String hideHiddenFiles() {
            return hideHiddenFiles == null ? super.hideHiddenFiles() : hideHiddenFiles;
        }

        @Override
        public String searchContent() {
            return searchContent == null ? super.searchContent() : searchContent;
        }

        @Override
        public String recent() {
            return recent == null ? super.recent() : recent;
        }

        @Override
        public String downloads() {
            return downloads == null ? super.downloads() : downloads;
        }

        @Override
        public String images() {
            return images == null ? super.images() : images;
        }

        @Override
        public String video() {
            return video == null ? super.video() : video;
        }

        @Override
        public String audio() {
            return audio == null ? super.audio() : audio;
        }

        @Override
        public String documents() {
            return documents == null ? super.documents() : documents;
        }

        @Override
        public String searchHint() {
            return searchHint == null ? super.searchHint() : searchHint;
        }

        @Override
        public String noFiles() {
            return noFiles == null ? super.noFiles() : noFiles;
        }

        @Override
        public String openDocument() {
            return openDocument == null ? super.openDocument() : openDocument;
        }

    }
}
