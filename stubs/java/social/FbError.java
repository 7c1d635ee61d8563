// Stand-in for the Facebook SDK's FacebookException as the share callback names it; the same
// concept as e2.r_2, of which it is a kind.
package social;

import e2.r_2;

public class FbError extends r_2 {
    public FbError(String message) {
        super(message);
    }
}
