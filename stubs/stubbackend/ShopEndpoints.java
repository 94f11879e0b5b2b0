/* Part of the stub backend (see StubBackend): the shop, its goods, bills, staff and bookings. */
package stubbackend;

public final class ShopEndpoints {
    private final StubBackend backend;

    ShopEndpoints(StubBackend backend) {
        this.backend = backend;
    }
}
