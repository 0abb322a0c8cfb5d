// Stand-in for the shop's API server: one endpoint of it (see StubServer).
package stubserver;

import org.json.JSONObject;

public interface Endpoint {
    JSONObject handle(Request r) throws Exception;
}
