package upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belnoria.base.oss.OSS;
import com.belnoria.base.uri.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads a form's images to the OSS before the form is saved. Images already on the OSS keep
 * their keys; the others are uploaded under the given folder. Uploads the form does not commit
 * (by commit or clear) are deleted again on release, so a form left unsaved leaves no objects
 * behind.
 */
public class AvatarHelper {

    /** The keys of the images now on the OSS, in the images' order, and the images that failed. */
    public interface UploadCallback {
        void onUploaded(List<String> uploaded, List<String> failed);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private final List<String> uncommitted = Collections.synchronizedList(new ArrayList<>());

    private final List<OSSAsyncTask<?>> tasks = new ArrayList<>();

    public void uploadImages(String folder, UploadCallback callback, List<Uri> images) {
        int count = images == null ? 0 : images.size();
        String[] keys = new String[count];
        List<String> failed = Collections.synchronizedList(new ArrayList<>());
        int[] left = {count};
        Runnable done = () -> {
            List<String> uploaded = new ArrayList<>();
            for (String key : keys) {
                if (key != null) {
                    uploaded.add(key);
                }
            }
            callback.onUploaded(uploaded, new ArrayList<>(failed));
        };
        if (count == 0) {
            main.post(done);
            return;
        }
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            Uri image = images.get(i);
            int index = i;
            if (image.getUriType() == Uri.TYPE_OSS) {
                keys[i] = image.getPath();
                finish(left, done);
                continue;
            }
            String name = image.getName();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            String key = folder + "/" + stamp + "_" + i + (dot < 0 ? ".jpg" : name.substring(dot));
            OSS.UploadCompletedCallback uploadCallback = new OSS.UploadCompletedCallback() {
                @Override
                public void onSuccess(PutObjectResult result) {
                    keys[index] = key;
                    uncommitted.add(key);
                    finish(left, done);
                }

                @Override
                public void onFailure(Exception exception) {
                    failed.add(image.toString());
                    finish(left, done);
                }
            };
            tasks.add(image.getAndroidUri() != null ? OSS.asyncUpload(key, image.getAndroidUri(), uploadCallback)
                    : OSS.asyncUpload(key, image.getPath(), uploadCallback));
        }
    }

    private void finish(int[] left, Runnable done) {
        main.post(() -> {
            left[0]--;
            if (left[0] == 0) {
                done.run();
            }
        });
    }

    /** The form was saved with the uploaded images: they stay. */
    public void commit() {
        uncommitted.clear();
    }

    /** Forgets the uploads, as commit does. */
    public void clear() {
        uncommitted.clear();
    }

    /** Stops running uploads and deletes the ones never committed. */
    public void release() {
        for (OSSAsyncTask<?> task : tasks) {
            task.cancel();
        }
        tasks.clear();
        for (String key : new ArrayList<>(uncommitted)) {
            OSS.asyncDelete(key, null);
        }
        uncommitted.clear();
    }
}
