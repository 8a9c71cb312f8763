/*
 * Drives the app's own API client and its SIRI SOAP client against the test server. Each handler
 * callback is recorded as one string in a shared list, so the assertions can read which path a
 * request took. Requests finish in the background, so AppHost.waitFor runs the main looper until
 * the list reaches the expected size before an entry is checked. The second test uses system
 * properties to point the clients at a closed port, then at a JSON endpoint, then at the SIRI
 * endpoint.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.handler.SimpleReplyHandler;

import com.sylaro.salamanca.AppHost;
import com.sylaro.salamanca.ServedAppTest;
import com.sylaro.salamanca.server.AspApiPostSalamanca;
import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.replies.TokenReply;
import com.sylaro.salamanca.server.requests.DeleteUserAlert;
import com.sylaro.salamanca.server.requests.GetUserAlerts;
import com.sylaro.salamanca.server.requests.SendTokenDevice;
import com.sylaro.salamanca.siri.server.KSoapSiri;
import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** How the app's server clients hand a reply, an error answer or a failure to their handlers. */
public class ServerRepliesTest extends ServedAppTest {
    /**
     * Both handler factories append here, one entry per callback, so the size counts finished
     * requests.
     */
    private final List<String> outcomes = new ArrayList<String>();

    @Test
    public void theOwnApiAnswersAUserAndRefusesUnknownOnes() throws Exception {
        // The same token is sent twice, and both replies must carry the same user id, "idUser=1".
        new AspApiPostSalamanca().SendTokenDevice(new SendTokenDevice("t1"), handler(TokenReply.class));
        AppHost.waitFor("the token reply", () -> outcomes.size() == 1);
        new AspApiPostSalamanca().SendTokenDevice(new SendTokenDevice("t1"), handler(TokenReply.class));
        AppHost.waitFor("the second token reply", () -> outcomes.size() == 2);
        assertEquals("action idUser=1", outcomes.get(0));
        assertEquals(outcomes.get(0), outcomes.get(1));

        // User 7 is unknown to the server, so the reply takes the onError path with error 1
        // instead of doAction.
        new AspApiPostSalamanca().GetUserAlerts(new GetUserAlerts(7), handler(AlertReply.class));
        AppHost.waitFor("the refusal", () -> outcomes.size() == 3);
        assertEquals("error 1: Usuario desconocido: 7", outcomes.get(2));
        // User 1 exists after the token calls, but alert 5 does not, so the refusal comes as error
        // 2.
        new AspApiPostSalamanca().DeleteUserAlert(new DeleteUserAlert(1, 5), handler(AlertReply.class));
        AppHost.waitFor("the unknown alert", () -> outcomes.size() == 4);
        assertEquals("error 2: Alerta desconocida: 5", outcomes.get(3));
    }

    @Test
    public void anUnreachableServerOrAReplyThatIsNotSoapEndsInNoReply() throws Exception {
        // Binding to port 0 lets the system pick a free port, and closing the socket at the end of
        // the try block leaves nothing listening there, so connections are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("salamanca.api.url", "http://127.0.0.1:" + closedPort + "/");
        new AspApiPostSalamanca().GetUserAlerts(new GetUserAlerts(1), handler(AlertReply.class));
        System.setProperty("salamanca.siri.url", "http://127.0.0.1:" + closedPort + "/SIRI/SiriWS.asmx");
        new KSoapSiri().getStopPoints(siriHandler());
        // Both requests run at the same time, so the test waits for two entries and compares the
        // whole list, which does not depend on which one fails first.
        AppHost.waitFor("both failures", () -> outcomes.size() == 2);
        assertEquals("[no reply, no reply]", outcomes.toString());

        // This endpoint answers over HTTP but not with SOAP, and the handler must see no reply
        // rather than an error.
        System.setProperty("salamanca.siri.url", servers.base + "/maps/api/place/autocomplete/json");
        new KSoapSiri().getStopPoints(siriHandler());
        AppHost.waitFor("the JSON reply", () -> outcomes.size() == 3);
        assertEquals("no reply", outcomes.get(2));

        System.setProperty("salamanca.siri.url", servers.base + "/SIRI/SiriWS.asmx");
        new KSoapSiri().getStopPoints(siriHandler());
        AppHost.waitFor("the stops", () -> outcomes.size() == 4);
        // The prefix check passes for any count that starts with 20, and the entry itself is the
        // failure message, so a mismatch shows the actual count.
        assertTrue(outcomes.get(3), outcomes.get(3).startsWith("stops 20"));
    }

    /**
     * The bound on ErrorInfo lets onError read the error and errorDesc fields of any reply type.
     */
    private <T extends app.http.handler.ErrorInfo> SimpleReplyHandler<T> handler(Class<T> type) {
        return new SimpleReplyHandler<T>(type) {
            public void doAction(T reply) {
                // Only TokenReply carries idUser, so any other reply is recorded as "alerts".
                outcomes.add("action " + (reply instanceof TokenReply ? "idUser=" + ((TokenReply) reply).idUser : "alerts"));
            }

            public void onError(T reply) {
                // For example, error 1 with "Usuario desconocido: 7" gives the string asserted
                // above.
                outcomes.add("error " + reply.error + ": " + reply.errorDesc);
            }

            public void onNullReply() {
                outcomes.add("no reply");
            }
        };
    }

    private SiriHandler<StopPointsDiscoveryResult> siriHandler() {
        return new SiriHandler<StopPointsDiscoveryResult>(StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult") {
            public void doAction(StopPointsDiscoveryResult reply) {
                // Records how many AnnotatedStopPointRef entries the stop-point answer lists.
                outcomes.add("stops " + reply.Answer.AnnotatedStopPointRef.length);
            }

            public void onError(StopPointsDiscoveryResult reply) {
                outcomes.add("error");
            }

            public void onNullReply() {
                outcomes.add("no reply");
            }
        };
    }
}
