/*
 * Stand-in for the image host the code and data.json name (images.example): a picture uploaded
 * to the backend (AppBackend, 1028) at its path, and one placeholder PNG, a solid colour, for every
 * other path, .png or .jpg.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.json.JSONObject;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ImageHost implements HttpHandler {

	private final byte[] png;
	private final JSONObject data;

	public ImageHost(StandInServer server) throws IOException {
		data = server.data;
		BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(0x4a90d9));
		graphics.fillRect(0, 0, 128, 128);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		png = out.toByteArray();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String uploaded;
		synchronized (data) {
			JSONObject uploads = data.optJSONObject("uploads");
			uploaded = uploads == null ? null : uploads.optString(exchange.getRequestURI().getPath(), null);
		}
		StandInServer.send(exchange, 200, "image/png", uploaded == null ? png : Base64.getMimeDecoder().decode(uploaded));
	}
}
