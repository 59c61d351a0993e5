/*
 * Stands in for the company's backend server (which can't be had here): the picture files it keeps
 * and serves under /upload/, and its /UploadServlet.
 */
package stubserver;

import static stubserver.State.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The pictures GET /upload/... answers (paths relative to the server, e.g. "upload/follow/fp1001.jpg"):
 * <ul>
 * <li>each uploaded picture, kept by its handler under the path it answers;</li>
 * <li>the seeded pictures (image paths the seed files name), as the plain PNG beside the seed files:
 * picture-&lt;folder&gt;.png for the path's folder (head, store), else picture.png;</li>
 * <li>the QR codes, made with zxing: a user's or store's code (its qrcode / tkQrcode) holds its own address,
 * the link the app shares with it (InviteCustActivity, TuikeInviteActivity); a training's sign-in code
 * (upload/training/&lt;id&gt;/qrcode.png) holds the training's id, which the app's scan sends to signtraining.do.</li>
 * </ul>
 */
public class Pictures {

	private static final Pattern SEEDED = Pattern.compile("(?:^|/)(upload/[^\\s?]+\\.(?:png|jpg|jpeg))$");
	private static final Pattern TRAINING_CODE = Pattern.compile("upload/training/([^/]+)/qrcode\\.png");

	private final State state;
	private final String baseUrl;
	private final Map<String, byte[]> held = new HashMap<String, byte[]>();

	Pictures(State state, String baseUrl) {
		this.state = state;
		this.baseUrl = baseUrl;
	}

	public void register(StubServer s) {
		s.route("/UploadServlet", this::upload);
	}

	/** Keeps the Base64 picture under the path and returns its bytes; text that isn't Base64 throws IllegalArgumentException. */
	public byte[] keep(String path, String base64) {
		byte[] data = Base64.getMimeDecoder().decode(base64);
		held.put(path, data);
		return data;
	}

	/** The picture at the path, or null when the server has none there. */
	public byte[] get(String path) {
		String code = qrText(path);
		return code != null ? qr(code) : held.get(path);
	}

	/** The MIME type of the picture's bytes. */
	static String type(byte[] data) {
		if (data.length > 1 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
			return "image/png";
		}
		return data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? "image/jpeg" : "application/octet-stream";
	}

	/** Holds the plain PNG of each image path named in the seed (dir = the seed files' folder). */
	void seed(JsonElement e, Path dir) throws IOException {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				seed(f.getValue(), dir);
			}
		} else if (e.isJsonArray()) {
			for (JsonElement f : e.getAsJsonArray()) {
				seed(f, dir);
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = SEEDED.matcher(e.getAsString());
			if (m.find() && !held.containsKey(m.group(1))) {
				Path own = dir.resolve("picture-" + m.group(1).split("/")[1] + ".png");
				held.put(m.group(1), Files.readAllBytes(Files.exists(own) ? own : dir.resolve("picture.png")));
			}
		}
	}

	/** What the QR code at the path holds, or null when the path is no QR code of a user, store or training. */
	private String qrText(String path) {
		for (String table : new String[] {"users", "stores"}) {
			for (JsonObject o : state.table(table)) {
				for (String field : new String[] {"qrcode", "tkQrcode"}) {
					String link = str(o, field);
					if (!link.isEmpty() && (link.equals(path) || link.endsWith("/" + path))) {
						return link;
					}
				}
			}
		}
		Matcher m = TRAINING_CODE.matcher(path);
		return m.matches() && state.find("trainings", "id", m.group(1)) != null ? m.group(1) : null;
	}

	private static byte[] qr(String text) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException | IOException e) {
			throw new IllegalStateException("二维码生成失败：" + text, e);
		}
	}

	/** lockUserID, name, src (Base64 picture) → the picture's address (FileUtils.uploadFile hands it to its caller as "content"). */
	Object upload(StubServer.Req r) throws StubServer.Refused {
		JsonObject u = state.needUser(r, "lockUserID");
		String path = "upload/file/" + state.newId(str(u, "id") + "_") + "_" + r.need("name");
		try {
			keep(path, r.need("src"));
		} catch (IllegalArgumentException e) {
			throw new StubServer.Refused("图片格式错误");
		}
		return baseUrl + "/" + path;
	}
}
