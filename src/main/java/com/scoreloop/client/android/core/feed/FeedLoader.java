package com.scoreloop.client.android.core.feed;

import com.scoreloop.client.android.core.PublicApi;
import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.request.ChallengeHost;
import com.scoreloop.client.android.core.util.DateFormats;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.methods.HttpUriRequest;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A <code>FeedLoader</code> object fetches feed items for the current game from the
 * Scoreloop community server and keeps track of which item has already been read. It also forwards the newest item based on a specified policy
 * and notifies the current feed listener.
 */
public class FeedLoader {
    private final static Set imageMimeTypes = new HashSet();
    static {
        Collections.addAll(imageMimeTypes, new String[] { "image/png", "image/x-png", "image/jpeg", });
    }

    @PublicApi
    public static final Filter POLICY_NONE = new MergingFilter();

    @PublicApi
    public static final Filter POLICY_NEWER = new FlaggedFilter();

    @PublicApi
    public static final Filter POLICY_LATEST = new SelectionFilter();

    @PublicApi
    public static final Filter POLICY_DEFAULT = new CompositeFilter(POLICY_LATEST, POLICY_NEWER);

    final Set            addedItems = new HashSet();
    boolean              cancelled;
    ExecutorService      executor;
    FeedItem             latestItem;
    final FeedListener   listener;
    List                 items;
    final MainThreadHandler handler;
    HttpUriRequest       request;
    final Session        session;
    private FeedItem     selectedItem;
    State                state      = State.IDLE;

    /**
     * Constructs a new <code>FeedLoader</code> object for the current session.
     * <p>
     * Needs to be provided with a {@link com.scoreloop.client.android.core.feed.FeedListener FeedListener} in order to take any effect.
     */
    @PublicApi
    public FeedLoader(final FeedListener listener) {
        this(null, listener);
    }

    /**
     * Constructs a new <code>FeedLoader</code> object for the given {@link com.scoreloop.client.android.core.config.Session Session},
     * or for the current session if <code>session</code> is <code>null</code>.
     * <p>
     * Needs to be provided with a {@link com.scoreloop.client.android.core.feed.FeedListener FeedListener} in order to take any effect.
     */
    @PublicApi
    public FeedLoader(final Session session, final FeedListener listener) {
        if (session == null) {
            this.session = Session.getCurrentSession();
        } else {
            this.session = session;
        }

        this.listener = listener;
        handler = new MainThreadHandler();
    }

    private static String getNodeText(final Node node) {
        return node.getFirstChild().getNodeValue();
    }

    private static Date parseDate(final String value) {
        try {
            return DateFormats.FEED_DATE_FORMAT.parse(value);
        } catch (final ParseException e) {
        }
        return null;
    }

    java.util.List parseFeed(final InputStream stream) throws IOException {
        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setIgnoringComments(true);
            // external entities are not needed for the feed; not every parser supports these features
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final ParserConfigurationException e) {
            }
            final Document document = documentBuilderFactory.newDocumentBuilder().parse(stream);
            final List feed = new ArrayList();
            final NodeList nodeList = document.getElementsByTagName("item");
            final int size = nodeList.getLength();
            for (int i = 0; i < size; i++) {
                final Node itemNode = nodeList.item(i);
                final FeedItem item = new FeedItem(session.getContext());

                Node node = itemNode.getFirstChild();
                while (node != null) {
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        final String nodeName = node.getNodeName();
                        if (nodeName.equalsIgnoreCase("guid")) {
                            item.setIdentifier(getNodeText(node));
                        } else if (nodeName.equalsIgnoreCase("title")) {
                            item.setAuthor(getNodeText(node));
                        } else if (nodeName.equalsIgnoreCase("description")) {
                            item.setTitle(getNodeText(node));
                        } else if (nodeName.equalsIgnoreCase("link")) {
                            item.setLink(getNodeText(node));
                        } else if (nodeName.equalsIgnoreCase("source")) {
                            final String text = getNodeText(node);
                            final NamedNodeMap attributes = node.getAttributes();
                            if (attributes != null) {
                                final Node urlNode = attributes.getNamedItem("url");
                                if (urlNode != null && getFeedUrl().equalsIgnoreCase(urlNode.getNodeValue())) {
                                    item.setFlagged("Sticky".equalsIgnoreCase(text));
                                }
                            }
                        } else if (nodeName.equalsIgnoreCase("enclosure")) {
                            final NamedNodeMap attributes = node.getAttributes();
                            if (attributes != null) {
                                final Node src = attributes.getNamedItem("url");
                                final Node type = attributes.getNamedItem("type");
                                if (src != null && type != null) {
                                    final String typeValue = type.getNodeValue();
                                    if (typeValue != null && imageMimeTypes.contains(typeValue)) {
                                        item.setDescription(src.getNodeValue());
                                    }
                                }
                            }
                        } else if (nodeName.equalsIgnoreCase("pubDate")) {
                            final Date date = parseDate(getNodeText(node));
                            if (date != null) {
                                item.setDate(date);
                            }
                        }
                    }
                    node = node.getNextSibling();
                }

                if (item.isComplete()) {
                    feed.add(item);
                }
            }
            return feed;
        } catch (final Exception exception) {
            throw new IOException(exception.getMessage());
        }
    }

    private void checkChallengeAndFetch(final ErrorListener callback) {
        synchronized (this) {
            cancelled = false;
            request = null;
        }
        final ChallengeHost challengeHost = (ChallengeHost) session.getService(1);
        challengeHost.addObserver(new FeedCheckHandler(this, callback));
    }

    final String getFeedUrl() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("http://community.scoreloop.com/games/");
        buffer.append(session.getGame().getIdentifier());

        final User user = session.getUser();
        if (user != null) {
            final String userIdentifier = user.getIdentifier();
            if (userIdentifier != null) {
                buffer.append("/users/");
                buffer.append(userIdentifier);
            }
        }

        buffer.append("/feed");
        return buffer.toString();
    }

    /**
     * Cancels the ongoing fetch request, if any.
     */
    @PublicApi
    public void cancel() {
        if (getState() == State.PENDING) {
            synchronized (this) {
                cancelled = true;
                if (request != null && !request.isAborted()) {
                    request.abort();
                }
            }
        }
    }

    /**
     * Loads the feed for the current game. If there is a current user, the feed of that user is loaded. When loading is
     * complete, the first item selected by the specified policy becomes the latest item and the current feed listener is notified.
     * 
     * @throws IllegalArgumentException
     *             if policy is <code>null</code>
     */
    @PublicApi
    public void load(final Filter policy) {
        if (policy == null) {
            throw new IllegalArgumentException("policy argument must not be null");
        }

        if (getState() == State.IDLE) {
            state = State.PENDING;

            checkChallengeAndFetch(new FeedLoadHandler(this, policy));
        }
    }

    /**
     * Checks whether the specified {@link com.scoreloop.client.android.core.feed.FeedItem FeedItem} has already been added. Items are
     * added when they are delivered by {@link #load(Filter)} or by
     * {@link com.scoreloop.client.android.core.feed.FeedLoader#loadWithCallback(ErrorListener, boolean, Filter)
     * FeedLoader.loadWithCallback(ErrorListener, boolean, Filter)} called with <code>true</code>.
     */
    @PublicApi
    public boolean isAdded(final FeedItem item) {
        return addedItems.contains(item);
    }

    /**
     * Loads the feed for the current game. If there is a current user, the feed of that user is loaded. If the policy is not
     * <code>null</code>, only the items it selects are delivered. If <code>append</code> is <code>true</code>, the delivered items are
     * marked as added and read.
     * <p>
     * Loading is asynchronous and the result is passed to the supplied
     * {@link com.scoreloop.client.android.core.config.ErrorListener ErrorListener}.
     * 
     * @return <code>true</code> if loading was started, <code>false</code> if a load is already pending
     */
    @PublicApi
    public boolean loadWithCallback(final ErrorListener callback, final boolean append, final Filter policy) {
        if (getState() != State.IDLE) {
            return false;
        }

        state = State.PENDING;

        checkChallengeAndFetch(new FeedAppendHandler(this, policy, append, callback));
        return true;
    }

    /**
     * Determines whether an item can be added, that is whether it has neither been added nor read yet.
     * <p>
     * see {@link com.scoreloop.client.android.core.feed.FeedLoader#loadWithCallback(ErrorListener, boolean, Filter)
     * FeedLoader.loadWithCallback(ErrorListener, boolean, Filter)}
     */
    @PublicApi
    public boolean canAdd(final FeedItem item) {
        return !isAdded(item) && !item.isRead();
    }

    /**
     * Retrieves the {@link com.scoreloop.client.android.core.feed.FeedItem FeedItem} that has been set as a result of a policy search.
     */
    @PublicApi
    public FeedItem getLatestItem() {
        return latestItem;
    }

    /**
     * Retrieves the selected {@link com.scoreloop.client.android.core.feed.FeedItem FeedItem}.
     */
    @PublicApi
    public FeedItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Retrieves the <code>State</code> of this <code>FeedLoader</code> object.
     */
    @PublicApi
    public State getState() {
        return state;
    }

    /**
     * Resets this <code>FeedLoader</code> object by clearing the loaded items and the set of added items.
     */
    @PublicApi
    public void reset() {
        items = null;
        addedItems.clear();
    }

    /**
     * Sets the selected {@link com.scoreloop.client.android.core.feed.FeedItem FeedItem}. The identifier of the item is replaced by
     * a fixed value.
     * 
     * @param selectedItem
     *            The <code>FeedItem</code> to select or <code>null</code> if you don't want to specify one.
     *            If it is specified, it must have at least a title.
     * @throws IllegalArgumentException
     *             if the selected item does not have a title.
     */
    @PublicApi
    public void setSelectedItem(final FeedItem selectedItem) {
        if (selectedItem != null) {
            selectedItem.setIdentifier("29007410-1D00-4291-AD44-EBAB78720949");

            if (!selectedItem.isComplete()) {
                throw new IllegalArgumentException("the item needs to have at least a title set");
            }
        }
        this.selectedItem = selectedItem;
    }
}
