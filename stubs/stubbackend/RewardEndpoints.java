/* Part of the stub backend (see StubBackend): rewards, bank card and invitations. */
package stubbackend;

public final class RewardEndpoints {
    private final StubBackend backend;

    RewardEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
