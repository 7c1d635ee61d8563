// Stand-in for the Facebook SDK's FacebookException under its obfuscated name e2.r_2.
package e2;

public class r_2 extends RuntimeException {
    public r_2(String message) {
        super(message);
    }
}
