/*
 * Represents a purchasable item built from a JSON object: the JSON constructor and readFromJson
 * fill the fields, and the getters expose them. readFromJson lets the base entity read its part
 * first, then reads each key through one shared JsonExtractor and assigns a field only when its
 * read reports success. Images become a map from identifier to URL, which
 * getDefaultImageIdentifier and getDefaultImageUrl choose from. price_tier fills the free flag and
 * the minimum prices, and coin_pack_currency with coin_pack_amount form the coin pack price.
 * asGameItem narrows a generic entity to this class after checking its type string and its runtime
 * class.
 */
package com.scoreloop.client.android.core.config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.MissingKeyPolicy;
import com.scoreloop.client.android.core.util.NullValuePolicy;

/**
 * Model class for game items read from their JSON representation.
 *
 */
public class GameItem extends BaseEntity {
    /**
     * getType and asGameItem both read this field, so they always agree on the type string.
     */
    @Cacheable
    public static String ITEM_TYPE = "item";

    /**
     * Maps image identifier to URL. It is filled only by readFromJson and holds no null keys or
     * values, because incomplete entries are dropped.
     */
    private final Map images = new HashMap();
    /**
     * Amount objects from price_tier.minimum_prices, kept in JSON order.
     */
    private final List minimumPrices = new ArrayList();
    /**
     * Words of the tags string; getTags hands out this list itself.
     */
    private final List tags = new ArrayList();
    /**
     * Set only when coin_pack_currency is present; hasCoinPack tests it against null.
     */
    private Amount coinPackPrice;
    private Integer size;
    private String contentType;
    private String description;
    private String downloadUrl;
    /**
     * Boxed so it can stay null when no price_tier.is_free was read.
     */
    private Boolean free;
    private String metaData;
    private String name;
    private Date createdAt;

    public GameItem(String id) {
        super(id);
    }

    /**
     * Fields whose keys are absent from json stay null, and the collections stay empty.
     */
    public GameItem(JSONObject json) throws JSONException {
        readFromJson(json);
    }

    /**
     * The checks run in order: null, then the type string, then the runtime class. An entity that
     * reports the item type but is another class still fails the last check. The result is the
     * same object cast, not a copy.
     */
    public static GameItem asGameItem(Entity gameItemEntity) {
        if (gameItemEntity == null) {
            throw new IllegalArgumentException("gameItemEntity must not be null");
        }
        if (!ITEM_TYPE.equals(gameItemEntity.getType())) {
            throw new IllegalArgumentException("entity must be of type GameItem");
        }
        if (!(gameItemEntity instanceof GameItem)) {
            throw new IllegalArgumentException("In this release Entity must be a GameItem instance");
        }
        return (GameItem) gameItemEntity;
    }

    @Override
    public final String getType() {
        return ITEM_TYPE;
    }

    public @Cacheable
    String getImage(String imageIdentifier) {
        // A null or empty identifier throws, while an unknown identifier returns null.
        if (imageIdentifier == null || imageIdentifier.length() == 0) {
            throw new IllegalArgumentException("key must not be null or empty");
        }
        return (String) this.images.get(imageIdentifier);
    }

    @Override
    public final void readFromJson(JSONObject jsonData) throws JSONException {
        // The base entity reads its own keys first; if that throws, none of this item's fields are
        // touched.
        super.readFromJson(jsonData);
        // One extractor serves every key below, and each field is assigned from getValue right
        // after its read call returns true.
        final JsonExtractor wrapper = new JsonExtractor();

        if (wrapper.readString(jsonData, "name", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.name = (String) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "description", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.description = (String) wrapper.getValue();
        }
        // created_at is nested inside the ownership object; without ownership, createdAt keeps its
        // previous value.
        if (wrapper.readJsonObject(jsonData, "ownership", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            final JSONObject ownershipDict = (JSONObject) wrapper.getValue();

            if (wrapper.readDate(ownershipDict, "created_at", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
                this.createdAt = (Date) wrapper.getValue();
            }
        }

        if (wrapper.readString(jsonData, "meta_data", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.metaData = (String) wrapper.getValue();
        }

        if (wrapper.readJsonArray(jsonData, "images", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            final JSONArray array = (JSONArray) wrapper.getValue();
            final int length = array.length();

            // The map is cleared only when an images array is present, so a payload without images
            // keeps the earlier images.
            this.images.clear();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws JSONException if an element is not an object, which ends
                // the read with earlier fields already set.
                final JSONObject dict = array.getJSONObject(i);
                String identifier = null;
                if (wrapper.readString(dict, "identifier", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
                    identifier = (String) wrapper.getValue();
                }
                String url = null;
                if (wrapper.readString(dict, "url", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
                    url = (String) wrapper.getValue();
                }
                // Entries missing either key are skipped, and a repeated identifier overwrites the
                // earlier URL.
                if (identifier != null && url != null) {
                    this.images.put(identifier, url);
                }
            }
        }

        if (wrapper.readString(jsonData, "tags", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            final String tagString = (String) wrapper.getValue();
            this.tags.clear();
            // Splits at every single whitespace character, so "a b" gives [a, b] while "a  b" with
            // two spaces gives [a, , b], including an empty tag.
            Collections.addAll(this.tags, tagString.split("\\s"));
        }

        // price_tier carries is_free and minimum_prices, and either may be absent on its own.
        if (wrapper.readJsonObject(jsonData, "price_tier", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            final JSONObject dict = (JSONObject) wrapper.getValue();

            if (wrapper.readBoolean(dict, "is_free", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
                this.free = (Boolean) wrapper.getValue();
            }

            if (wrapper.readJsonArray(dict, "minimum_prices", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
                // Cleared only when the array exists; an empty array leaves the list empty.
                this.minimumPrices.clear();
                final JSONArray array = (JSONArray) wrapper.getValue();
                final int length = array.length();

                for (int i = 0; i < length; i++) {
                    final JSONObject dictObj = array.getJSONObject(i);
                    // entries without a "price" object are skipped
                    final JSONObject priceDict = dictObj.optJSONObject("price");
                    if (priceDict != null) {
                        final Amount sleekMoneyPrice = new Amount(priceDict);
                        this.minimumPrices.add(sleekMoneyPrice);
                    }
                }
            }
        }

        if (wrapper.readString(jsonData, "content_type", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.contentType = (String) wrapper.getValue();
        }
        if (wrapper.readInt(jsonData, "size", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.size = (Integer) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "download_url", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.downloadUrl = (String) wrapper.getValue();
        }
        // A present currency makes coin_pack_amount mandatory, since the amount is read with a
        // policy that throws when the key is missing.
        if (wrapper.readString(jsonData, "coin_pack_currency", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            final String currencyString = (String) wrapper.getValue();
            final BigDecimal amount;
            try {
                amount = new BigDecimal(wrapper.getString(jsonData, "coin_pack_amount",
                        MissingKeyPolicy.THROWS_WHEN_NO_KEY,
                        NullValuePolicy.REQUIRES_NON_NULL_VALUE));
            } catch (final NumberFormatException e) {
                // A non-numeric amount such as "abc" is rethrown as JSONException, the exception
                // type readFromJson declares.
                throw new JSONException("Invalid format of money amount");
            }
            // For example, currency "EUR" with amount "2.50" gives an Amount of EUR with
            // BigDecimal 2.50, keeping the scale from the string.
            this.coinPackPrice = new Amount(currencyString, amount);
        }
    }

    public @Cacheable
    Amount getCoinPackPrice() {
        return this.coinPackPrice;
    }

    public @Cacheable
    Integer getSize() {
        return this.size;
    }

    public @Cacheable
    String getContentType() {
        return this.contentType;
    }

    public @Cacheable
    String getDefaultImageIdentifier() {
        // Prefers the identifier "default". Otherwise it returns whichever key the HashMap
        // iterates first, an order HashMap does not define, and null when there are no images.
        final Set imageIdentifiers = getImageKeys();
        if (imageIdentifiers.contains("default")) {
            return "default";
        }

        String first = null;
        final Iterator i = imageIdentifiers.iterator();
        if (i.hasNext()) {
            first = (String) i.next();
        }

        return first;
    }

    public @Cacheable
    String getDefaultImageUrl() {
        final String imageIdentifier = getDefaultImageIdentifier();

        // Only a non-empty identifier is passed on, because getImage rejects empty ones. With no
        // images the result is the empty string rather than null.
        if (imageIdentifier != null && imageIdentifier.length() > 0) {
            return getImage(imageIdentifier);
        }

        return "";
    }

    public @Cacheable
    String getDescription() {
        return this.description;
    }

    /**
     * Returns the download URL of the game item.
     *
     * @return game item download URL.
     */
    public @Cacheable
    String getDownloadUrl() {
        return this.downloadUrl;
    }

    public @Cacheable
    Set getImageKeys() {
        // Returns the map's live key set, so removing a key through it removes that image from the
        // item.
        return this.images.keySet();
    }

    /**
     * Returns a {@link List} of {@link Amount} objects representing
     * the minimum prices available for purchasing the game item.
     *
     * @return {@link List} of {@link Amount} objects
     */
    public @Cacheable
    List getMinimumPrices() {
        // Returns the internal list, so changes made by callers change this item, and the same
        // holds for getTags.
        return this.minimumPrices;
    }

    /**
     * Returns the meta data associated with the game item.
     *
     * @return meta data string.
     */
    public @Cacheable
    String getMetaData() {
        return this.metaData;
    }

    /**
     * Returns the name of the game item.
     *
     * @return name of the game item.
     */
    public @Cacheable
    String getName() {
        return this.name;
    }

    /**
     * Returns the date when the game item was created.
     *
     * @return created_at.
     */
    public @Cacheable
    Date getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Returns whether or not the game item has a created_at.
     *
     * @return <code>true</code> if item has a created_at,
     *         otherwise <code>false</code>.
     */
    public @Cacheable
    boolean hasCreatedAt() {
        return this.createdAt != null;
    }

    /**
     * Returns tags of this GameItem.
     *
     * @return {@link List} of tags
     */
    public @Cacheable
    List getTags() {
        return this.tags;
    }

    /**
     * Returns whether or not the game item represents a coin pack.
     *
     * @return <code>true</code> if game item represents a coin pack,
     * otherwise <code>false</code>.
     */
    public @Cacheable
    boolean hasCoinPack() {
        // True exactly when readFromJson found coin_pack_currency; isCoinPack returns the same
        // answer boxed.
        return this.coinPackPrice != null;
    }

    /**
     * Returns whether or not the game item is a coin pack.
     *
     * @return <code>true</code> if game item is a coin pack,
     * <code>false</code> otherwise.
     */
    public @Cacheable
    Boolean isCoinPack() {
        return hasCoinPack();
    }

    /**
     * Returns whether or not the game item is a free item.
     *
     * @return <code>true</code> if game item is free, otherwise
     * <code>false</code>.
     */
    public @Cacheable
    Boolean isFree() {
        // The result is null when no price_tier.is_free was read, so unboxing it needs a null
        // check first.
        return this.free;
    }
}
