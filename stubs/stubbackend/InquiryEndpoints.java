/* Part of the stub backend (see StubBackend): price enquiries and comments. */
package stubbackend;

public final class InquiryEndpoints {
    private final StubBackend backend;

    InquiryEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
