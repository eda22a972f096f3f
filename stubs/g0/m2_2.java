package g0;

/** Compose stand-in: ScopeUpdateScope; {@code a} gives a restart group the block that runs it again. */
public interface m2_2 {
    void a(gh.p_2 block);
}
