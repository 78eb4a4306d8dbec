/*
 * Loads the available social providers by class name from the registry and keeps them in one list
 * for the whole process. A class that cannot be loaded or created is skipped, so the list holds
 * only the providers present. Lookups by identifier search that list.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.registry.SocialProviderRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * A social network a user can connect; the registry names the provider classes, those present are
 * used.
 */
public abstract class SocialProvider {

    private static List<SocialProvider> providers;

    public static synchronized List<SocialProvider> getProviders() {
        // Built once under the class lock. Even an empty list is kept and not rebuilt.
        if (providers == null) {
            providers = new ArrayList<SocialProvider>();
            for (final String name : SocialProviderRegistry.socialProviderClasses) {
                try {
                    // Each class needs a public constructor with no arguments, and any failure to
                    // load, create or cast it is ignored.
                    providers.add((SocialProvider) Class.forName(name).newInstance());
                } catch (final Exception e) {
                    // provider not in this build
                }
            }
        }
        return providers;
    }

    /**
     * Returns the provider with this identifier, or null.
     */
    public static SocialProvider forIdentifier(final String identifier) {
        for (final SocialProvider provider : getProviders()) {
            // A null identifier never matches, so the result is null.
            if (provider.getIdentifier().equals(identifier)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The provider's bit in a request error's details.
     */
    public abstract int getFlag();

    public abstract String getIdentifier();

    public abstract void disconnect(User user);
}
