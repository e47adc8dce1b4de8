package tool;

import com.belnoria.lightgofactory.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files shipped in the app's assets.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The asset's text (UTF-8); null when it cannot be read. */
    public static String readAsset(String name) {
        try (InputStream in = MyApplication.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
