package d0;

/** Compose stand-in: Icons; {@code a} is Icons.Filled. */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {}
}
