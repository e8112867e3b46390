/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the network section of a report. */
package u.aly;

import java.util.HashMap;

public class bf extends HashMap<String, Object> {
    public void a(al accessType) {
        put("access", accessType.toString());
    }

    public void e(String accessSubtype) {
        put("access_subtype", accessSubtype);
    }

    public void c(String carrier) {
        put("carrier", carrier);
    }

    public void b(String mcc) {
        put("mcc", mcc);
    }

    public void a(String mnc) {
        put("mnc", mnc);
    }

    public void a(boolean roaming) {
        put("roaming", roaming);
    }
}
