package json;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public final class JsonUtils {

    public static final Gson gson = new Gson();

    private JsonUtils() {
    }
}
