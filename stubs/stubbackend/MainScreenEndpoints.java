/* Part of the stub backend (see StubBackend): the main screen and its tabs (inquiry list, square). */
package stubbackend;

public final class MainScreenEndpoints {
    private final StubBackend backend;

    MainScreenEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
