/*
 * Base class for payment back ends, plus a static registry of enabled kinds. register adds a kind
 * to the shared activeProviders set, and fromJson builds a provider from server JSON only for a
 * kind already in that set. createProvider maps a kind to a subclass by reflection through
 * ConfigConstants.providerMap. activate hands a fresh instance the context for its onActivate
 * hook. The require methods check the app's package info for declared entries and throw
 * IllegalStateException when one is missing.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.registry.ConfigConstants;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.JsonUtils;
import com.scoreloop.client.android.core.util.MissingKeyPolicy;
import com.scoreloop.client.android.core.util.NullValuePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentProvider {
    /**
     * Shared by every provider. register and NotifyTask call its onError with the provider and a
     * null second argument. It may be null, which register checks before calling it.
     */
    public static ErrorListener              listener;
    /**
     * Holds the kinds enabled by register. It is a copy-on-write set, so concurrent readers
     * iterate a snapshot while registration adds to it.
     */
    private final static Set<String> activeProviders = new CopyOnWriteArraySet<String>();
    /**
     * These caches start null, meaning not loaded yet. Permissions, services and activities are
     * filled once and then reused by all subclasses, while receivers is rebuilt on every
     * requireReceiver call.
     */
    private static Set<String> permissions      = null;
    private static Set<String> services = null;
    private static Set<String> receivers        = null;
    private static Set<String> activities = null;

    /**
     * Looks up the class name stored for kind, instantiates it through its no-argument constructor
     * and stamps the kind on it. Any failure yields null instead of an exception: a kind the map
     * cannot resolve, a missing class, or a class that is not a PaymentProvider.
     */
    public static PaymentProvider createProvider(final String kind)
    {
        PaymentProvider ret = null;
        try
        {
            ret = (PaymentProvider)Class.forName((String)ConfigConstants.providerMap.get(kind)).newInstance();
            ret.kind = kind;
        }        
        catch(Exception e)
        {
            ret = null;
        }
        return ret;
    }
    
    private String                           imageUrl;
    private String                           kind;
    private String id;
    private String                           name;
    
    private Map<String, Object>  attachedData;

    /**
     * Requires a non-null "kind" and returns null when that kind cannot be instantiated or has not
     * been registered, so such entries drop out of the server list. The other keys are optional,
     * and their fields stay null when a key is absent.
     */
    static PaymentProvider fromJson(final JSONObject jsonObject) throws JSONException
    {
        final JsonExtractor extractor = new JsonExtractor();
        final PaymentProvider ret = createProvider(extractor.getString(jsonObject, "kind", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE));
        if(ret == null || !ret.isEnabled())
        {
            return null;
        }
        
        final JsonExtractor parser = new JsonExtractor();
        if(parser.readString(jsonObject, "id", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) ret.id = (String)parser.getValue();
        if(parser.readString(jsonObject, "kind", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) ret.kind = (String)parser.getValue();
        if(parser.readString(jsonObject, "name", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) ret.name = (String)parser.getValue();
        if(parser.readString(jsonObject, "image", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) ret.imageUrl = (String)parser.getValue();
        if(parser.readJsonObject(jsonObject, "attached_data", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) ret.attachedData = JsonUtils.toMap((JSONObject)parser.getValue());
        return ret;
    }

    /**
     * Returns a read-only view: later registrations show up in it, but callers cannot add or
     * remove kinds.
     */
    public static Set<String> getActiveProviders()
    {
        return Collections.unmodifiableSet(activeProviders);
    }
    
    /**
     * Silently does nothing for a kind createProvider cannot build. Otherwise a new instance
     * exists only to run onActivate with this context.
     */
    static void activate(final String kind, final Context context)
    {
        final PaymentProvider provider = createProvider(kind);
        if(provider != null)
            provider.onActivate(context);
    }
    
    private boolean isEnabled()
    {
        return activeProviders.contains(getKind());
    }
    
    protected abstract void onActivate(Context context);
    
    /**
     * On the first call, loads the app's requested permissions into the shared cache, using an
     * empty set when none are declared. Later calls reuse that cache whatever context they pass.
     * Throws IllegalStateException naming the kind when the permission is absent, or wrapping the
     * lookup error when the package is not found.
     */
    protected final void requirePermission(final Context context, final String permission)
    {
        if(permissions == null)
        {
            try
            {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_PERMISSIONS);
                if(info.requestedPermissions != null && info.requestedPermissions.length > 0)
                {
                    permissions = new HashSet<String>(Arrays.asList(info.requestedPermissions));
                }
                else
                {
                    permissions = Collections.emptySet();
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
        }
        if(!permissions.contains(permission))
            throw new IllegalStateException(getKind() + " payment requires the " + permission + " permission. Add this permission or disable " + getKind() + " payments.");
    }

    /**
     * Follows the same pattern as requirePermission, keyed by ServiceInfo.name. serviceName must
     * therefore be the fully qualified class name of the declared service.
     */
    protected final void requireService(final Context context, final String serviceName)
    {
        if(services == null)
        {
            try
            {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SERVICES);
                if(info.services != null && info.services.length > 0)
                {
                    services = new HashSet<String>();
                    for (ServiceInfo serviceInfo : info.services) {
                        services.add(serviceInfo.name);
                    }
                }
                else
                {
                    services = Collections.emptySet();
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
        }
        if(!services.contains(serviceName))
            throw new IllegalStateException(getKind() + " payment requires the " + serviceName + " service. Add this service or disable " + getKind() + " payments.");
    }
    
    /**
     * Defaults to false. The method is not final, so a subclass reports its own availability by
     * overriding it.
     */
    @Cacheable
    public boolean isAvailable()
    {
        return false;
    }

    public final Map<String, Object> getAttachedData()
    {
        return attachedData;
    }

    /**
     * Unlike the other checks, this one queries the package manager on every call and replaces the
     * receivers set before testing receiverName.
     */
    protected final void requireReceiver(final Context context, final String receiverName)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_RECEIVERS);
            if(info.receivers != null && info.receivers.length > 0)
            {
                receivers = new HashSet<String>();
                for (ActivityInfo activityInfo : info.receivers) {
                    receivers.add(activityInfo.name);
                }
            }
            else
            {
                receivers = Collections.emptySet();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
        if(!receivers.contains(receiverName))
            throw new IllegalStateException(getKind() + " payment requires the " + receiverName + " receiver. Add this receiver or disable " + getKind() + " payments.");
    }

    public abstract String getDisplayName();
    
    /**
     * Caches the declared activity class names on the first call. An app with no activities yields
     * an empty set, so every name then throws IllegalStateException.
     */
    protected final void requireActivity(final Context context, final String activityName)
    {
        if(activities == null)
        {
            activities = new HashSet<String>();
            try
            {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
                if(info.activities != null)
                {
                    for(ActivityInfo activityInfo : info.activities)
                    {
                        activities.add(activityInfo.name);
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
        }

        if(!activities.contains(activityName))
            throw new IllegalStateException(getKind() + " Payment requires the " + activityName + " activity. Add this permission or disable " + getKind() + " payments.");
    }

    @Cacheable
    public String getImageUrl()
    {
        return imageUrl;
    }

    @Cacheable
    public String getKind()
    {
        return kind;
    }
        
    public final String getId()
    {
        return id;
    }
    
    @Cacheable
    public String getName()
    {
        return name;
    }
    
    public abstract String getIdentifier();
    
    /**
     * Only the first registration of a kind has an effect. It enables the kind for fromJson and
     * notifies the listener if one is set; registering an already enabled kind does nothing.
     */
    public final void register()
    {
        if(!isEnabled())
        {
            activeProviders.add(getKind());
            if(listener != null)
                listener.onError(this, null);
        }
    }    

}
