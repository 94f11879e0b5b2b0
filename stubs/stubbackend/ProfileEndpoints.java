/* Part of the stub backend (see StubBackend): the profile, shop category and brands. */
package stubbackend;

public final class ProfileEndpoints {
    private final StubBackend backend;

    ProfileEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
