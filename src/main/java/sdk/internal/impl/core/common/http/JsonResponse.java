package sdk.internal.impl.core.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply body as JSON.
 */
public class JsonResponse extends JSONObject {

    public JsonResponse(String json) throws JSONException {
        super(json);
    }

    public JsonResponse(JSONObject json) throws JSONException {
        // Built from the text form, so the new object shares no state with json.
        super(json.toString());
    }
}
