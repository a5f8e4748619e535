package stubserver;

/** What the in-process stand-in server has stored, for the tests. */
public class Stored {
    /** The running server's own handler. */
    public static com.sun.net.httpserver.HttpHandler handler() {
        return AccountServer.last;
    }

    /** The books and bills that the phone's last sync sent. */
    public static String synced(String phone) {
        return AccountServer.last.users.get(phone).data;
    }
}
