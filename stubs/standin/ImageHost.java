/*
 * Stand-in for the image host the code and data.json name (images.example): every path, .png or
 * .jpg, answers one placeholder PNG, a solid colour.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class ImageHost implements HttpHandler {

	private final byte[] png;

	public ImageHost() throws IOException {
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
		StandInServer.send(exchange, 200, "image/png", png);
	}
}
