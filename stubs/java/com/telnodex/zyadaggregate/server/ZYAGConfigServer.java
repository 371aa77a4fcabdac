/*
 * Stand-in for the ad config server: a small HTTP server at the host and port of the app's setting
 * ZYAG_CONFIG_URL (127.0.0.1), answering a GET of its path with the zone configs of the JSON file
 * it is started with (stubs/zyag-config.json).
 */
package com.telnodex.zyadaggregate.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ZYAGConfigServer {

    public static HttpServer start(Context context, String configFile) throws Exception {
        URI uri = URI.create(ZYAdAggregate.getConfigUrl(context));
        final byte[] body = Files.readAllBytes(Paths.get(configFile));
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
