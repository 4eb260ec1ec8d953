// Stand-in for a VPN node server: answers NodeLatencyTester's encrypted probe on a loopback port.
package nodeserver;

import com.elneren.httplibrary.pipes.ss.FormatFactory;
import com.elneren.httplibrary.pipes.ss.FormatsImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NodeServer {
    /** Exactly 48 bytes, so the encrypted answer with its IV is 64. */
    private static final String REPLY = "HTTP/1.1 200 OK\r\nServer: node\r\nX-Pad: 000000\r\n\r\n";
    private final String method;
    private final String password;
    private ServerSocket server;

    public NodeServer(String method, String password) {
        this.method = method;
        this.password = password;
    }

    /** Binds a free loopback port, serves it on a daemon thread and returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "node-server");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Answers a well-formed probe with one 64-byte write (IV + 48 bytes) and holds the socket till the client closes. */
    private void serve(Socket s) {
        try (Socket socket = s) {
            // Anything that does not parse within a second (a wrong key gives noise) closes the socket.
            socket.setSoTimeout(1000);
            FormatsImpl cipher = FormatFactory.get(method, password);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while (!parsed(plain.toByteArray())) {
                if (plain.size() > 0 && plain.toByteArray()[0] != 6 || plain.size() > 4096 || (n = in.read(buf)) < 0) return;
                plain.write(cipher.decrypt(Arrays.copyOf(buf, n)));
            }
            socket.setSoTimeout(10000);
            // Sends a fixed reply at once instead of reaching the named host, as a relaying node
            // would.
            socket.getOutputStream().write(cipher.encrypt(REPLY.getBytes(StandardCharsets.US_ASCII)));
            while (in.read(buf) >= 0) {
            }
        } catch (Exception ignored) {
            // A bad stream or a timeout just ends this connection.
        }
    }

    /** True once the stream holds the frame (6, length, data) and a request to a named host that ends its headers. */
    private static boolean parsed(byte[] b) {
        if (b.length < 3 || b[0] != 6) return false;
        int at = 3 + ((b[1] & 0xff) << 8 | (b[2] & 0xff));
        if (b.length < at + 2 || b[at] != 3) return false;
        int req = at + 2 + (b[at + 1] & 0xff) + 2;
        return b.length >= req && new String(b, req, b.length - req, StandardCharsets.ISO_8859_1).contains("\r\n\r\n");
    }
}
