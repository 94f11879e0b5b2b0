/* Part of the stub backend (see StubBackend): settings, upgrade, web pages and the apk download. */
package stubbackend;

public final class SettingsEndpoints {
    private final StubBackend backend;

    SettingsEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
