/*
 * Builds a product description from server JSON. The Amount superclass reads its own fields from
 * the same object, and this class then adds an optional map of attached data and an external-price
 * flag, both exposed through getters.
 */
package com.scoreloop.client.android.core.config;

import java.util.Map;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.JsonUtils;
import com.scoreloop.client.android.core.util.NullValuePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalProduct extends Amount
{
    private Map<String, Object>  attachedData;
    private boolean              externalPrice;
 
    public ExternalProduct(final JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
        final JsonExtractor ext = new JsonExtractor();
        // Both keys are optional. When the extractor reports no value, the map stays null and the
        // flag stays false.
        if(ext.readJsonObject(jsonObject, "attached_data", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) attachedData = JsonUtils.toMap((JSONObject)ext.getValue());
        if(ext.readBoolean(jsonObject, "is_external_price", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) externalPrice = (Boolean)ext.getValue();
    }

    public final Map<String, Object> getAttachedData()
    {
        return attachedData;
    }

    @Cacheable
    public boolean isExternalPrice() {
        return externalPrice;
    }
}
