// Stand-in for the app maker's HTTP server: image work of the server (face comparison, food recognition
// from the picture's colours) and the generated images/audio behind the seed data's URLs.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pictures
{
	private static final Map<String, String> COLOURS = new LinkedHashMap<>();

	static
	{
		String[] c = {"red", "红色", "orange", "橙色", "yellow", "黄色", "green", "绿色", "blue", "蓝色", "purple", "紫色", "brown", "棕色", "white", "白色",
				"grey", "灰色", "black", "黑色"};
		for (int i = 0; i < c.length; i += 2)
			COLOURS.put(c[i], c[i + 1]);
	}

	static BufferedImage decode(byte[] b)
	{
		try
		{
			return b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
	}

	/** Grey levels of the image scaled to 32x32, standardised to mean 0 and deviation 1 (brightness and contrast do not count). */
	private static double[] grey(BufferedImage img)
	{
		BufferedImage s = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = s.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, 32, 32, null);
		g.dispose();
		double[] p = new double[32 * 32];
		double sum = 0, sq = 0;
		for (int i = 0; i < p.length; i++)
		{
			int c = s.getRGB(i % 32, i / 32);
			p[i] = 0.299 * (c >> 16 & 255) + 0.587 * (c >> 8 & 255) + 0.114 * (c & 255);
			sum += p[i];
			sq += p[i] * p[i];
		}
		double mean = sum / p.length, sd = Math.sqrt(Math.max(sq / p.length - mean * mean, 0));
		for (int i = 0; i < p.length; i++)
			p[i] = sd < 1 ? 0 : (p[i] - mean) / sd;
		return p;
	}

	/** 1 minus half the mean squared pixel difference of the two standardised images: 1 = same picture, 0 = unrelated. */
	static double similarity(byte[] a, byte[] b)
	{
		BufferedImage ia = decode(a), ib = decode(b);
		if (ia == null || ib == null)
			return 0;
		double[] x = grey(ia), y = grey(ib);
		double diff = 0;
		for (int i = 0; i < x.length; i++)
			diff += (x[i] - y[i]) * (x[i] - y[i]);
		return Math.max(0, 1 - diff / x.length / 2);
	}

	static String colour(int rgb)
	{
		float[] hsb = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
		float h = hsb[0] * 360, s = hsb[1], v = hsb[2];
		if (v < 0.2f)
			return "black";
		if (s < 0.18f)
			return v > 0.75f ? "white" : "grey";
		if (h < 15 || h >= 345)
			return v < 0.55f ? "brown" : "red";
		if (h < 40)
			return v < 0.6f ? "brown" : "orange";
		if (h < 70)
			return "yellow";
		if (h < 165)
			return "green";
		return h < 255 ? "blue" : "purple";
	}

	/** Food guesses from the picture's colour shares (largest first), with the picture's size in the reply. */
	static JsonObject recognise(byte[] data, JsonObject foods)
	{
		BufferedImage img = decode(data);
		if (img == null)
		{
			JsonObject o = Api.err(201, data == null ? "没有收到图片" : "图片无法识别");
			o.addProperty("type", "1");
			o.add("result", new JsonArray());
			return o;
		}
		int w = img.getWidth(), h = img.getHeight(), step = Math.max(1, Math.max(w, h) / 120), n = 0;
		Map<String, Integer> count = new LinkedHashMap<>();
		for (int y = 0; y < h; y += step)
			for (int x = 0; x < w; x += step)
			{
				count.merge(colour(img.getRGB(x, y)), 1, Integer::sum);
				n++;
			}
		List<Map.Entry<String, Integer>> order = new ArrayList<>(count.entrySet());
		order.sort((a, b) -> b.getValue() - a.getValue());
		JsonArray result = new JsonArray();
		for (Map.Entry<String, Integer> e : order)
		{
			double share = e.getValue() / (double) n;
			if (!result.isEmpty() && share < 0.1)
				break;
			for (JsonElement f : foods.getAsJsonArray(e.getKey()))
			{
				JsonObject o = f.getAsJsonObject();
				result.add(Api.obj("name", Api.str(o, "name"), "calorie", Api.str(o, "calorie"), "score", Math.round(share * 100) / 100.0, "root",
						COLOURS.get(e.getKey()) + "食物", "keyword", Api.str(o, "name")));
			}
		}
		String main = order.get(0).getKey();
		return Api.ok("图片" + w + "x" + h + "，主色" + COLOURS.get(main), Api.obj("type", "1", "result", result, "width", w, "height", h, "color", main));
	}

	/** A picture for a seed URL: colour and shape follow from the name. */
	static byte[] generated(String name)
	{
		int hash = name.hashCode();
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((hash & 255) / 255f, 0.5f, 0.85f));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.getHSBColor(((hash >> 8) & 255) / 255f, 0.35f, 1f));
		g.fillOval(18 + (hash >> 16 & 15), 18 + (hash >> 20 & 15), 44, 44);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(img, "png", out);
		}
		catch (IOException e)
		{
			return null;
		}
		return out.toByteArray();
	}

	/** Two seconds of a sine tone (16-bit mono WAV); the pitch follows from the name. */
	static byte[] tone(String name)
	{
		int rate = 8000, samples = rate * 2;
		double freq = 300 + Math.abs(name.hashCode() % 500);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int[] head = {0x46464952, 36 + samples * 2, 0x45564157, 0x20746d66, 16, 0x00010001, rate, rate * 2, 0x00100002, 0x61746164, samples * 2};
		for (int v : head)
			for (int i = 0; i < 4; i++)
				b.write(v >> (8 * i));
		for (int i = 0; i < samples; i++)
		{
			int s = (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000);
			b.write(s);
			b.write(s >> 8);
		}
		return b.toByteArray();
	}

	/** File extension from the leading bytes of an image, or null. */
	static String extension(byte[] b)
	{
		if (b.length > 3 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return ".png";
		if (b.length > 2 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8)
			return ".jpg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return ".gif";
		return b.length > 2 && b[0] == 'B' && b[1] == 'M' ? ".bmp" : null;
	}

	static String type(String name)
	{
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".gif") || n.endsWith(".bmp"))
			return "image/" + n.substring(n.lastIndexOf('.') + 1);
		if (n.endsWith(".wav"))
			return "audio/wav";
		return n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
	}
}
