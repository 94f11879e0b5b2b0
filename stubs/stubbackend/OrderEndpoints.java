/* Part of the stub backend (see StubBackend): orders. */
package stubbackend;

public final class OrderEndpoints {
    private final StubBackend backend;

    OrderEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
