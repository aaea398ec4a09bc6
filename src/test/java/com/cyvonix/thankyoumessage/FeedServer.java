/*
 * Serves a fixed more-apps XML feed and a PNG image over HTTP on the loopback address, for tests
 * that run the app's more-apps fetch. The constructor builds the feed bytes and the image once,
 * registers one handler for every path, starts the server and publishes its base URL in the
 * moreapps.baseurl system property. close() stops the server and clears that property, so a
 * try-with-resources block limits both to one test.
 */
package com.cyvonix.thankyoumessage;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * A more-apps server on this machine: serves a feed of `apps` apps at every path ending in .xml
 * and a small PNG at /img/..., except the image names given as missing. Points the more-apps
 * setting at itself.
 */
class FeedServer implements AutoCloseable {
    /**
     * Exposed so that tests can add more specific contexts that take precedence over the catch-all
     * "/" handler.
     */
    final HttpServer server;
    final String base;

    FeedServer(int apps, String... missing) throws Exception {
        // Port 0 lets the OS pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder feed = new StringBuilder("<apps>");
        // App i gets its values numbered by i. For i = 2 that is name "App 2", icon
        // base/img/icon2.png, link ...?id=app2, campaign "Camp2" and button "Get 2". Every app
        // shares the same two colors.
        for (int i = 0; i < apps; i++) {
            feed.append("<app name=\"App ").append(i).append("\" icon=\"").append(base).append("/img/icon").append(i)
                    .append(".png\" link=\"https://play.google.com/store/apps/details?id=app").append(i)
                    .append("\" campaign=\"Camp").append(i).append("\" longdesc=\"Long about app ").append(i)
                    .append("\" shortdesc=\"Short about app ").append(i).append("\" button=\"Get ").append(i)
                    .append("\" banner=\"").append(base).append("/img/banner").append(i)
                    .append(".png\" buttoncolor=\"#112233\" textcolor=\"#FFEEDD\"/>");
        }
        byte[] xml = feed.append("</apps>").toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A single 4x4 RGB PNG, encoded once and sent for every image path.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".xml") ? xml : png.toByteArray();
            // Any path that neither ends in .xml nor starts with /img/ gets a 404. So does any
            // path ending in "/" plus a missing name, for example /img/icon3.png when "icon3.png"
            // is missing.
            boolean absent = !path.endsWith(".xml") && !path.startsWith("/img/");
            for (String name : missing) absent |= path.endsWith("/" + name);
            // A length of -1 sends no body, which is why the write below is skipped for a 404.
            exchange.sendResponseHeaders(absent ? 404 : 200, absent ? -1 : body.length);
            if (!absent) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The property is set only after start(), so the app reads a URL that is already accepting
        // connections.
        System.setProperty("moreapps.baseurl", base);
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
        System.clearProperty("moreapps.baseurl");
    }
}
