/* Part of the stub backend (see StubBackend): chats and push: sending texts, images, goods and positions to customers. */
package stubbackend;

public final class ChatEndpoints {
    private final StubBackend backend;

    ChatEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
