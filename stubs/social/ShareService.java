// Stand-in for the Twitter, Google+ and Facebook services a race result is posted to: sign-in
// services that can't be reached here. Each service, by name, keeps the posts it took in memory.
package social;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareService {

    private static final Map<String, ShareService> services = new HashMap<String, ShareService>();

    public final List<String> posts = new ArrayList<String>();

    public static synchronized ShareService get(String name) {
        ShareService service = services.get(name);
        if (service == null) {
            service = new ShareService();
            services.put(name, service);
        }
        return service;
    }

    public synchronized void post(String text) throws IOException {
        if (text == null || text.length() == 0) {
            throw new IOException("empty post");
        }
        posts.add(text);
    }
}
