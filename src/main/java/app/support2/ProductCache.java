package app.support2;

/**
 * Made by BaseLoginSdk.initialize in test mode (property "test" = "1"); nothing is kept in it.
 */
public class ProductCache {
}
