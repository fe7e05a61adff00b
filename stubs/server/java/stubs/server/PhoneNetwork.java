// Stands in for the phone's network path to the app's fixed hosts: Last.fm
// (https://ws.audioscrobbler.com/2.0/) and Amazon (http://webservices.amazon.com/) both reach the
// stand-in server on 127.0.0.1, with the app's code unchanged.
// Used by the tests and the start, not by the app.
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PhoneNetwork {
    public static final String LAST_FM_HOST = "ws.audioscrobbler.com";
    public static final String AMAZON_HOST = "webservices.amazon.com";

    private PhoneNetwork() {
    }

    /** client.newBuilder() routed to the stand-in server on serverPort (see routedBuilder). */
    public static OkHttpClient route(OkHttpClient client, int serverPort) {
        return routedBuilder(client, serverPort).build();
    }

    /**
     * client.newBuilder() plus: an application interceptor that turns https://ws.audioscrobbler.com
     * into http://ws.audioscrobbler.com; a Dns that answers 127.0.0.1 for Last.fm's and Amazon's
     * hosts (the system's otherwise); a SocketFactory whose sockets, asked to connect to a loopback
     * address on port 80, connect to 127.0.0.1:serverPort; and no proxy, so nothing leaves the
     * machine through one. Clients derived from the result with newBuilder() keep all of this.
     */
    public static OkHttpClient.Builder routedBuilder(OkHttpClient client, int serverPort) {
        return client.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    if (url.isHttps() && url.host().equalsIgnoreCase(LAST_FM_HOST)) {
                        request = request.newBuilder().url(url.newBuilder().scheme("http").build()).build();
                    }
                    return chain.proceed(request);
                })
                .dns(new LoopbackDns())
                .socketFactory(new RedirectingSocketFactory(serverPort))
                .proxy(Proxy.NO_PROXY);
    }

    private static final class LoopbackDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname.equalsIgnoreCase(LAST_FM_HOST) || hostname.equalsIgnoreCase(AMAZON_HOST)) {
                return Collections.singletonList(InetAddress.getByAddress(hostname, new byte[] {127, 0, 0, 1}));
            }
            return Dns.SYSTEM.lookup(hostname);
        }
    }

    private static final class RedirectingSocketFactory extends SocketFactory {
        private final int serverPort;

        RedirectingSocketFactory(int serverPort) {
            this.serverPort = serverPort;
        }

        @Override
        public Socket createSocket() {
            return new RedirectingSocket(serverPort);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = createSocket();
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = createSocket();
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = createSocket();
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = createSocket();
            socket.bind(new InetSocketAddress(localAddress, localPort));
            socket.connect(new InetSocketAddress(address, port));
            return socket;
        }
    }

    private static final class RedirectingSocket extends Socket {
        private final int serverPort;

        RedirectingSocket(int serverPort) {
            this.serverPort = serverPort;
        }

        @Override
        public void connect(SocketAddress endpoint, int timeout) throws IOException {
            if (endpoint instanceof InetSocketAddress) {
                InetSocketAddress address = (InetSocketAddress) endpoint;
                if (address.getPort() == 80 && address.getAddress() != null && address.getAddress().isLoopbackAddress()) {
                    endpoint = new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), serverPort);
                }
            }
            super.connect(endpoint, timeout);
        }
    }
}
