/*
 * Tests how the session handles the terms of service and an unreachable server. The server URL
 * points at a port that was just freed, so every connection fails. answerTerms builds a client
 * whose terms are still pending and opens the terms page in a dialog WebView through a
 * ChallengeFlow. It then answers the page by passing a redirect to the page's WebViewClient. The
 * flow's result and any error land in outcome for the tests to read.
 */
package com.scoreloop.client.android.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.LocalApprovalStore;
import com.scoreloop.client.android.core.config.ScoreloopClient;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.SessionState;
import com.scoreloop.client.android.core.config.TermsOfServiceState;
import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.core.registry.ConfigConstants;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ScoreloopClient client;
    private final Object[] outcome = new Object[2];

    @Before
    public void pointAtAClosedPort() throws Exception {
        // Opening and then closing a socket on port 0 gives a local port with nothing listening on
        // it, so requests sent there fail.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("scoreloop.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/bayeux");
        socket.close();
    }

    @After
    public void destroyClient() {
        client.destroy();
        // Every test must have built a client, since it is destroyed here.
        System.clearProperty("scoreloop.server.url");
    }

    private void waitForOutcome() throws InterruptedException {
        // Polls for about 10 seconds, idling the main looper between sleeps, until the first slot
        // is filled.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no outcome", outcome[0]);
    }

    /** Answers the terms page shown for a query with the given redirect. */
    private ChallengeFlow answerTerms(String redirect) {
        client = new ScoreloopClient(app, "comicsracing", "secret", null);
        Session session = client.getSession();
        // The query is only expected while the stored terms are still pending.
        assertEquals(TermsOfServiceStatus.PENDING, session.getTermsOfServiceState().getStatus());
        ChallengeFlow flow = new ChallengeFlow(session, new ChallengeObserver() {
            @Override
            public void onResult(ChallengeFlow flow, Boolean result) {
                // The Boolean result is stored as a string, so a null result becomes "null".
                outcome[0] = String.valueOf(result);
            }
        });
        flow.beginQuery(Robolectric.buildActivity(Activity.class).setup().get());
        // The terms page is the first child of the latest dialog's content view.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The page must load the terms URL with an ask_approval header of "true".
        assertEquals(ConfigConstants.termsUrl, shadowOf(page).getLastLoadedUrl());
        assertEquals("true", shadowOf(page).getLastAdditionalHttpHeaders().get("ask_approval"));
        // Passing the redirect to the page's client plays the part of the user's accept or reject
        // choice.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
        return flow;
    }

    @Test
    public void rejectedTermsAreKeptAndRefuseRequests() throws Exception {
        answerTerms("scoreloop://terms/reject");
        assertEquals("false", outcome[0]);
        // The rejection is saved in the local approval store.
        TermsOfServiceState stored = (TermsOfServiceState) new LocalApprovalStore(app).getState();
        assertEquals(TermsOfServiceStatus.REJECTED, stored.getStatus());
        ((ChallengeHost) client.getSession().getService(1)).addObserver(new ErrorListener() {
            @Override
            public void onError(Object result, Exception error) {
                outcome[1] = error;
            }
        });
        assertTrue(outcome[1] instanceof ApprovalException);
    }

    @Test
    public void acceptedTermsAreKeptWithTheirVersionAndStartAuthentication() throws Exception {
        answerTerms("scoreloop://terms/accept?version=3");
        TermsOfServiceState stored = (TermsOfServiceState) new LocalApprovalStore(app).getState();
        assertEquals(TermsOfServiceStatus.ACCEPTED, stored.getStatus());
        // The version comes from the accept link's query, 3 here.
        assertEquals(Integer.valueOf(3), stored.getVersion());
        // Accepting starts authentication at once; against the closed port it ends FAILED, while
        // the flow still reports true for the acceptance.
        assertEquals(SessionState.AUTHENTICATING, client.getSession().getState());
        waitForOutcome();
        assertEquals("true", outcome[0]);
        assertEquals(SessionState.FAILED, client.getSession().getState());
    }

    @Test
    public void requestToAnUnreachableServerFailsOnTheMainLooper() throws Exception {
        TermsOfServiceState accepted = new TermsOfServiceState(TermsOfServiceStatus.ACCEPTED);
        accepted.setVersion(1);
        new LocalApprovalStore(app).save(accepted);
        client = new ScoreloopClient(app, "comicsracing", "secret", null);
        new UserController(new CompletionListener() {
            @Override
            public void onSuccess(RequestController controller) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(RequestController controller, Exception error) {
                // Records whether the failure callback ran on the main looper; the test expects
                // "main".
                outcome[0] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
                outcome[1] = error;
            }
        }).loadUser();
        waitForOutcome();
        assertEquals("main", outcome[0]);
        assertNotNull(outcome[1]);
        // The failed request also leaves the session in the FAILED state.
        assertEquals(SessionState.FAILED, client.getSession().getState());
    }
}
