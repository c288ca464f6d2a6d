/**
 * Says hello.
 */
@Deprecated
public class Hello {
    /* entry point */
    public static void main(final String[] args) {
        System.out.println("Hello, world");
    }
}
