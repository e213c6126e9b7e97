// Stand-in for the skin API that SkinTotem downloads from: serves GET /totem/{username}.png on a loopback port, composed
// from the player skins in a folder. Run: SkinApiServer PORT FOLDER (port 0 picks a free one).
package skinapi;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

public final class SkinApiServer {
    private SkinApiServer() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Skin API stand-in at http://127.0.0.1:" + server.getAddress().getPort() + " serving " + args[1]);
    }

    public static HttpServer start(int port, Path skins) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/totem/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/totem/".length()).toLowerCase(Locale.ROOT);
            Path skin = skins.resolve(name);
            byte[] body = name.matches("[a-z0-9_]+\\.png") && Files.isRegularFile(skin) ? totem(ImageIO.read(skin.toFile())) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * A 16x16 totem image: the face over the torso, an arm on each side, the rest transparent.
     */
    static byte[] totem(BufferedImage skin) throws IOException {
        BufferedImage totem = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                totem.setRGB(4 + x, y, skin.getRGB(8 + x, 8 + y));
                totem.setRGB(4 + x, 8 + y, skin.getRGB(20 + x, 20 + y));
            }
            for (int x = 0; x < 4; x++) {
                totem.setRGB(x, 8 + y, skin.getRGB(44 + x, 20 + y));
                totem.setRGB(15 - x, 8 + y, skin.getRGB(44 + x, 20 + y));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(totem, "png", out);
        return out.toByteArray();
    }
}
