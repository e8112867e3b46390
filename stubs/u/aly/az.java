/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the SIM section of a report. */
package u.aly;

import java.util.HashMap;

public class az extends HashMap<String, Object> {
    public az(String simOperator, int phoneType) {
        put("sim_operator", simOperator);
        put("phone_type", phoneType);
    }
}
