/*
 * Stand-in for the companion server on the PC and the media player behind it (Windows Media
 * Player), which cannot be had here. It answers the app's requests (jobs-protocol.md, Task B) from
 * a local media folder and keeps a real player state: queue, current item, play/pause/stop, a
 * position that advances with the wall clock, volume, mute, shuffle, repeat, fullscreen, audio
 * track, saved lists. Wake-on-LAN magic packets on a UDP port are printed and recorded.
 *
 * Run:  java stubs/pcserver/PcServer.java [--port N] [--user U] [--password P] [--wol-port N] DIR
 *       (port 0 = any free port; --wol-port -1 = no wake-on-LAN listener). Binds 127.0.0.1 only.
 *
 * The media folder is shown as drive C: (browse root lists "C:\"; PC paths are C:\rel\path).
 * Library ids are the path relative to the media folder with '/' (e.g. "Artist/Album/01 a.wav").
 * Albums = folders holding audio files (artist = the folder's parent's name, "Unknown Artist"
 * when that is the media folder), tracks = those files
 * in name order, videos = video files, photo albums = folders holding images and no audio, photos =
 * those images; a folder's cover = its first image. Durations come from WAV headers, else 0.
 *
 * HTTP is served by a small socket server instead of com.sun.net.httpserver: the app sends raw
 * backslashes and unencoded ids in request targets, which that server rejects or cuts at a space.
 */

package pcserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PcServer {
	public static final int PAGE_SIZE = 20;
	static final String DRIVE = "C:";
	static final List<String> AUDIO = Arrays.asList("wav", "mp3", "wma", "ogg", "flac", "m4a", "aac");
	static final List<String> VIDEO = Arrays.asList("mp4", "avi", "mkv", "wmv", "mov", "mpg", "mpeg");
	static final List<String> IMAGE = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp");
	static final List<String> DVD = Arrays.asList("up", "down", "left", "right", "ok", "open", "top", "title", "back", "resume");
	static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	private final File media;
	private final String user, pass;
	private ServerSocket http;
	private DatagramSocket wol;
	private ExecutorService pool;
	private final Random random = new Random();

	private final List<File> queue = new ArrayList<>();
	private int index = -1;
	private String state = "stopped";
	private long posMs, lastTick = System.currentTimeMillis();
	private int volume = 50, audioTrack;
	private boolean muted, shuffle, repeat, fullscreen;
	private final Map<String, List<File>> lists = new LinkedHashMap<>();
	private final List<String> requests = new ArrayList<>(), dvd = new ArrayList<>(), wolMacs = new ArrayList<>();

	private PcServer(String user, String pass, File media) throws IOException {
		this.user = user == null ? "" : user;
		this.pass = pass == null ? "" : pass;
		this.media = media.getCanonicalFile();
	}

	public static void main(String[] args) throws Exception {
		int port = 0, wolPort = 0;
		String user = "", pass = "";
		File dir = null;
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.equals("--port") && i + 1 < args.length) port = Integer.parseInt(args[++i]);
			else if (a.equals("--user") && i + 1 < args.length) user = args[++i];
			else if (a.equals("--password") && i + 1 < args.length) pass = args[++i];
			else if (a.equals("--wol-port") && i + 1 < args.length) wolPort = Integer.parseInt(args[++i]);
			else if (!a.startsWith("--")) dir = new File(a);
			else dir = null;
		}
		if (dir == null || !dir.isDirectory()) {
			System.err.println("usage: java PcServer.java [--port N] [--user U] [--password P] [--wol-port N|-1] MEDIA_DIR");
			System.exit(2);
		}
		PcServer server = start(port, user, pass, dir, wolPort);
		System.out.println("listening on 127.0.0.1:" + server.port());
		if (server.wol != null) System.out.println("wake-on-lan on 127.0.0.1:" + server.wolPort());
		Thread.currentThread().join();
	}

	/** Starts HTTP on 127.0.0.1:port and, unless wolPort < 0, the wake-on-LAN listener (0 = any free port). */
	public static PcServer start(int port, String user, String pass, File media, int wolPort) throws IOException {
		if (!media.isDirectory()) throw new IOException("not a folder: " + media);
		PcServer s = new PcServer(user, pass, media);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "pcserver");
			t.setDaemon(true);
			return t;
		});
		s.http = new ServerSocket();
		s.http.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		s.pool.execute(s::acceptLoop);
		if (wolPort >= 0) {
			s.wol = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), wolPort));
			s.pool.execute(s::wolLoop);
		}
		return s;
	}

	public int port() { return http.getLocalPort(); }
	public int wolPort() { return wol == null ? -1 : wol.getLocalPort(); }

	public void stop() {
		try {
			http.close();
		} catch (IOException e) {
		}
		if (wol != null) wol.close();
		pool.shutdownNow();
	}

	/** The request handling without HTTP or authorisation (Bluetooth): body bytes, empty on an error status. */
	public byte[] handle(String pathAndQuery) {
		Reply r = respond(pathAndQuery);
		return r.status == 200 ? r.body : new byte[0];
	}

	// ---- read-only state for tests (title, index, state and position are brought up to the clock first) ----

	public synchronized String title() { tick(); return current() == null ? "" : title(current()); }
	public synchronized int index() { tick(); return index; }
	/** "playing", "paused" or "stopped". */
	public synchronized String state() { tick(); return state; }
	public synchronized boolean playing() { return state().equals("playing"); }
	/** Seconds into the current item. */
	public synchronized int position() { tick(); return (int) (posMs / 1000); }
	public synchronized int volume() { return volume; }
	public synchronized boolean muted() { return muted; }
	public synchronized boolean shuffle() { return shuffle; }
	public synchronized boolean repeat() { return repeat; }
	public synchronized boolean fullscreen() { return fullscreen; }
	public synchronized int audioTrack() { return audioTrack; }
	/** The queue as PC paths (C:\...). */
	public synchronized List<String> queue() { tick(); return paths(queue); }
	/** Every handled request target (HTTP after authorisation, and handle()), oldest first. */
	public synchronized List<String> requests() { return new ArrayList<>(requests); }
	/** DVD keys received (up, down, left, right, ok, open, top, title, back, resume). */
	public synchronized List<String> dvdKeys() { return new ArrayList<>(dvd); }
	/** MAC addresses of valid magic packets, as AA:BB:CC:DD:EE:FF. */
	public synchronized List<String> wolMacs() { return new ArrayList<>(wolMacs); }

	/** Saved lists by name, each as PC paths. */
	public synchronized Map<String, List<String>> savedLists() {
		Map<String, List<String>> m = new LinkedHashMap<>();
		lists.forEach((k, v) -> m.put(k, paths(v)));
		return m;
	}

	private List<String> paths(List<File> files) {
		return files.stream().map(this::pcPath).collect(Collectors.toList());
	}

	// ---- HTTP ----

	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(int status, String s) {
			return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply xml(String s) {
			return new Reply(200, "text/xml; charset=utf-8", (XML_HEAD + s).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void acceptLoop() {
		while (!http.isClosed()) {
			try {
				Socket s = http.accept();
				try {
					pool.execute(() -> serve(s));
				} catch (java.util.concurrent.RejectedExecutionException stopped) {
					s.close();
					return;
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) return;
			String auth = null;
			int length = 0;
			for (String h; (h = readLine(in)) != null && !h.isEmpty();) {
				int c = h.indexOf(':');
				if (c < 0) continue;
				String k = h.substring(0, c).trim(), v = h.substring(c + 1).trim();
				if (k.equalsIgnoreCase("Authorization")) auth = v;
				else if (k.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(v);
			}
			in.readNBytes(length);
			// method SP target SP version; the target may hold raw spaces and backslashes
			int a = line.indexOf(' '), b = line.lastIndexOf(' ');
			String target = a < 0 ? "/" : b > a && line.startsWith("HTTP/", b + 1) ? line.substring(a + 1, b) : line.substring(a + 1);
			Reply r = authorised(auth) ? respond(target) : Reply.text(401, "401 Unauthorized");
			OutputStream out = s.getOutputStream();
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
			if (r.status == 401) head.append("WWW-Authenticate: Basic realm=\"PcServer\"\r\n");
			head.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(r.body);
			out.flush();
		} catch (Exception e) {
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') b.write(c);
		if (c == -1 && b.size() == 0) return null;
		String s = b.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static String reason(int status) {
		switch (status) {
			case 200: return "OK";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			default: return "Not Found";
		}
	}

	/** With no user and password configured anything passes (the app always sends Basic Og== then). */
	private boolean authorised(String header) {
		if (user.isEmpty() && pass.isEmpty()) return true;
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return false;
		try {
			String given = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			return given.equals(user + ":" + pass);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Target split into a path (no leading/trailing '/') and raw query values; "amp;count" counts as "count". */
	static class Request {
		final String path;
		final Map<String, String> raw = new LinkedHashMap<>();

		Request(String target) {
			if (target.startsWith("http://")) {
				int slash = target.indexOf('/', 7);
				target = slash < 0 ? "" : target.substring(slash);
			}
			int q = target.indexOf('?');
			String p = decode(q < 0 ? target : target.substring(0, q));
			path = p.replaceAll("^/+|/+$", "");
			if (q < 0) return;
			for (String part : target.substring(q + 1).split("&")) {
				if (part.isEmpty()) continue;
				int eq = part.indexOf('=');
				String k = eq < 0 ? part : part.substring(0, eq);
				if (k.startsWith("amp;")) k = k.substring(4);
				raw.putIfAbsent(k, eq < 0 ? "" : part.substring(eq + 1));
			}
		}

		String get(String k) {
			return raw.containsKey(k) ? decode(raw.get(k)) : "";
		}

		/** Decoded value first, then the raw one (ids and parent-pane paths arrive unencoded). */
		List<String> both(String k) {
			String r = raw.getOrDefault(k, "");
			return decode(r).equals(r) ? Arrays.asList(r) : Arrays.asList(decode(r), r);
		}

		int number(String k) {
			return (int) Math.round(Double.parseDouble(get(k).trim()));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	synchronized Reply respond(String target) {
		requests.add(target);
		tick();
		Request q = new Request(target);
		String p = q.path;
		try {
			if (p.isEmpty()) return Reply.text(200, "PcServer: stand-in for the PC companion server");
			if (p.equals("wmp/status")) return status();
			if (p.equals("wmp/status/pic")) return picture(current() == null ? null : cover(current()));
			if (p.equals("wmp/playlist")) return playlist(q);
			if (p.equals("wmp/collection")) return collection();
			if (p.startsWith("wmp/command/")) return command(p.substring(12), q);
			if (p.startsWith("wmp/dvd/") && DVD.contains(p.substring(8))) {
				dvd.add(p.substring(8));
				return Reply.text(200, "OK");
			}
			if (p.equals("browse")) return browse(q);
			if (p.equals("wmp/library/album")) return albums();
			if (p.equals("wmp/library/album/track")) return tracks(resolveAny(q.both("albumId")));
			if (p.equals("wmp/library/video")) return videos();
			if (p.equals("wmp/library/photoalbum")) return photoAlbums();
			if (p.equals("wmp/library/photoalbum/photo")) return photos(resolveAny(q.both("id")));
			if (p.equals("wmp/library/pic")) return libraryPicture(q.get("type"), resolveAny(q.both("id")));
		} catch (NumberFormatException e) {
			return Reply.text(400, "400 bad number");
		}
		return Reply.text(404, "404 Not Found");
	}

	// ---- player ----

	private File current() {
		return index >= 0 && index < queue.size() ? queue.get(index) : null;
	}

	/** Moves the position on by the wall-clock time spent playing; at an item's end goes to the next. */
	private void tick() {
		long now = System.currentTimeMillis();
		if (state.equals("playing")) {
			posMs += now - lastTick;
			File f = current();
			long end;
			while (state.equals("playing") && f != null && (end = seconds(f) * 1000L) > 0 && posMs >= end) {
				long rest = posMs - end;
				skip(1);
				posMs = state.equals("playing") ? rest : 0;
				f = current();
			}
		}
		lastTick = now;
	}

	private void play() {
		if (queue.isEmpty()) return;
		if (current() == null) {
			index = 0;
			posMs = 0;
		}
		state = "playing";
	}

	/** Next (+1) or previous (-1); shuffle picks another item; past the end without repeat stops. */
	private void skip(int step) {
		if (queue.isEmpty()) return;
		posMs = 0;
		int size = queue.size();
		if (shuffle && size > 1) {
			int i;
			do {
				i = random.nextInt(size);
			} while (i == index);
			index = i;
			return;
		}
		int i = index + step;
		if (i >= size) {
			if (repeat) {
				i = 0;
			} else {
				i = size - 1;
				state = "stopped";
			}
		} else if (i < 0) {
			i = repeat ? size - 1 : 0;
		}
		index = i;
	}

	private void replaceQueue(List<File> files) {
		queue.clear();
		queue.addAll(files);
		index = -1;
		posMs = 0;
		state = "stopped";
		play();
	}

	private Reply command(String name, Request q) {
		switch (name) {
			case "playpause":
				if (state.equals("playing")) state = "paused";
				else play();
				break;
			case "stop":
				state = "stopped";
				posMs = 0;
				break;
			case "next": skip(1); break;
			case "prev": skip(-1); break;
			case "volume": volume = Math.max(0, Math.min(100, q.number("vol"))); break;
			case "seek":
				int total = current() == null ? 0 : seconds(current());
				int pos = Math.max(0, q.number("pos"));
				posMs = (total > 0 ? Math.min(pos, total) : pos) * 1000L;
				break;
			case "fullscreen": fullscreen = !fullscreen; break;
			case "shuffle": shuffle = !shuffle; break;
			case "repeat": repeat = !repeat; break;
			case "mute": muted = !muted; break;
			case "audio":
				// the stand-in assumes every item carries two audio streams
				audioTrack = (audioTrack + 1) % 2;
				break;
			case "clear": replaceQueue(List.of()); break;
			case "playItem": {
				int i = q.number("index");
				if (i < 0 || i >= queue.size()) return Reply.text(400, "400 no such index");
				index = i;
				posMs = 0;
				state = "playing";
				break;
			}
			case "removeItem": {
				int i = q.number("index");
				if (i < 0 || i >= queue.size()) return Reply.text(400, "400 no such index");
				queue.remove(i);
				if (i < index) {
					index--;
				} else if (i == index) {
					posMs = 0;
					if (queue.isEmpty()) {
						index = -1;
						state = "stopped";
					} else if (index >= queue.size()) {
						index = queue.size() - 1;
						state = "stopped";
					}
				}
				break;
			}
			case "addList":
				if (q.get("name").isEmpty()) return Reply.text(400, "400 no name");
				lists.put(q.get("name"), new ArrayList<>(queue));
				break;
			case "playList": {
				List<File> list = lists.get(q.get("name"));
				if (list == null) return Reply.text(404, "404 no such list");
				replaceQueue(list);
				break;
			}
			case "removeList": if (lists.remove(q.get("name")) == null) return Reply.text(404, "404 no such list"); break;
			case "addItem": {
				File f = resolveAny(q.both("path"));
				if (f == null) return Reply.text(404, "404 no such path");
				List<File> add = f.isDirectory() ? playable(f, !q.get("subDir").equalsIgnoreCase("false")) : media(f) ? List.of(f) : List.of();
				if (add.isEmpty()) return Reply.text(400, "400 nothing to play");
				queue.addAll(add);
				break;
			}
			case "playLibItem":
			case "addLibItem": {
				List<File> items = libraryItems(q.get("type"), resolveAny(q.both("id")));
				if (items.isEmpty()) return Reply.text(404, "404 no such library item");
				if (name.equals("playLibItem")) replaceQueue(items);
				else queue.addAll(items);
				break;
			}
			default:
				return Reply.text(404, "404 unknown command");
		}
		return Reply.text(200, "OK");
	}

	private Reply status() {
		File f = current();
		StringBuilder x = new StringBuilder("<WMPStatus>");
		leaf(x, "Title", f == null ? "" : title(f));
		leaf(x, "Album", f == null ? "" : album(f));
		leaf(x, "AlbumArtist", f == null ? "" : artist(f));
		leaf(x, "CurrentTime", f == null ? 0 : posMs / 1000);
		leaf(x, "TotalTime", f == null ? 0 : seconds(f));
		leaf(x, "IsPlaying", state.equals("playing"));
		leaf(x, "IsMute", muted);
		leaf(x, "Volume", volume);
		leaf(x, "Index", index);
		leaf(x, "URL", f == null ? "" : pcPath(f));
		leaf(x, "Rating", 0);
		leaf(x, "Type", f == null ? "" : type(f));
		leaf(x, "TotalPlaylistPages", pages(queue.size()));
		leaf(x, "State", state);
		leaf(x, "IsShuffle", shuffle);
		leaf(x, "IsRepeat", repeat);
		leaf(x, "IsFullscreen", fullscreen);
		leaf(x, "AudioTrack", audioTrack);
		return Reply.xml(x.append("</WMPStatus>").toString());
	}

	private Reply playlist(Request q) {
		int page = 0;
		try {
			page = Math.max(0, q.number("page"));
		} catch (NumberFormatException e) {
		}
		StringBuilder x = new StringBuilder("<WMPPlaylistPage>");
		leaf(x, "CurrentPage", page);
		leaf(x, "TotalPages", pages(queue.size()));
		for (int i = page * PAGE_SIZE; i < Math.min(queue.size(), (page + 1) * PAGE_SIZE); i++) {
			File f = queue.get(i);
			x.append("<WMPMedia>");
			leaf(x, "Index", i);
			leaf(x, "Title", title(f));
			leaf(x, "Album", album(f));
			leaf(x, "AlbumArtist", artist(f));
			leaf(x, "Rating", 0);
			leaf(x, "TotalTime", seconds(f));
			leaf(x, "URL", pcPath(f));
			leaf(x, "Type", type(f));
			x.append("</WMPMedia>");
		}
		return Reply.xml(x.append("</WMPPlaylistPage>").toString());
	}

	private Reply collection() {
		StringBuilder x = new StringBuilder("<ArrayOfWMPPlaylist>");
		lists.forEach((name, files) -> {
			x.append("<WMPPlaylist>");
			leaf(x, "Name", name);
			leaf(x, "Path", "Playlists\\" + name + ".wpl");
			leaf(x, "CurrentPage", 0);
			leaf(x, "TotalPages", pages(files.size()));
			x.append("</WMPPlaylist>");
		});
		return Reply.xml(x.append("</ArrayOfWMPPlaylist>").toString());
	}

	static int pages(int items) {
		return Math.max(1, (items + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	// ---- files ----

	/** Root ("" or "\") lists the drive; a folder lists "[..]", then folders, then files; a file is played. */
	private Reply browse(Request q) {
		StringBuilder x = new StringBuilder("<ArrayOfWMPFolder>");
		String raw = q.get("path").trim();
		if (raw.isEmpty() || raw.equals("\\") || raw.equals("/")) {
			folder(x, true, DRIVE + "\\", DRIVE + "\\");
			return Reply.xml(x.append("</ArrayOfWMPFolder>").toString());
		}
		File dir = resolveAny(q.both("path"));
		if (dir == null) return Reply.text(404, "404 no such path");
		if (dir.isFile()) {
			if (!media(dir)) return Reply.text(400, "400 not a media file");
			replaceQueue(List.of(dir));
			return Reply.xml(x.append("</ArrayOfWMPFolder>").toString());
		}
		folder(x, true, "[..]", dir.equals(media) ? "" : pcPath(dir.getParentFile()));
		for (File f : children(dir)) folder(x, f.isDirectory(), f.getName(), pcPath(f));
		return Reply.xml(x.append("</ArrayOfWMPFolder>").toString());
	}

	private static void folder(StringBuilder x, boolean isDir, String name, String path) {
		x.append("<WMPFolder>");
		leaf(x, "IsDirectory", isDir);
		leaf(x, "Name", name);
		leaf(x, "Path", path);
		x.append("</WMPFolder>");
	}

	/** Visible entries of a folder: folders first, each group by name ignoring case. */
	private static List<File> children(File dir) {
		File[] all = dir.listFiles();
		if (all == null) return new ArrayList<>();
		return Arrays.stream(all).filter(f -> !f.getName().startsWith("."))
				.sorted((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()))
				.collect(Collectors.toList());
	}

	private static List<File> files(File dir, List<String> exts) {
		return children(dir).stream().filter(f -> f.isFile() && exts.contains(ext(f))).collect(Collectors.toList());
	}

	/** Audio and video files of a folder (and its sub-folders), plus its images unless it holds audio (cover art). */
	private List<File> playable(File dir, boolean subDirs) {
		List<File> out = new ArrayList<>();
		boolean audio = !files(dir, AUDIO).isEmpty();
		for (File f : children(dir)) {
			if (f.isDirectory()) {
				if (subDirs) out.addAll(playable(f, true));
			} else if (AUDIO.contains(ext(f)) || VIDEO.contains(ext(f)) || (!audio && IMAGE.contains(ext(f)))) {
				out.add(f);
			}
		}
		return out;
	}

	private static boolean media(File f) {
		return AUDIO.contains(ext(f)) || VIDEO.contains(ext(f)) || IMAGE.contains(ext(f));
	}

	/** Media folder and all visible folders below it, by relative path. */
	private List<File> folders() {
		try (Stream<java.nio.file.Path> s = Files.walk(media.toPath())) {
			return s.map(java.nio.file.Path::toFile).filter(File::isDirectory)
					.filter(f -> !rel(f).contains("/.") && !rel(f).startsWith("."))
					.sorted((a, b) -> rel(a).compareToIgnoreCase(rel(b))).collect(Collectors.toList());
		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	/** A PC path (C:\a\b), a library id (a/b) or a relative path; null if outside the folder or missing. */
	private File resolve(String p) {
		p = p.trim();
		if (p.regionMatches(true, 0, DRIVE, 0, DRIVE.length())) p = p.substring(DRIVE.length());
		File f = media;
		for (String seg : p.split("[\\\\/]+")) {
			if (seg.isEmpty() || seg.equals(".")) continue;
			if (seg.equals("..")) return null;
			f = new File(f, seg);
		}
		return f.exists() ? f : null;
	}

	private File resolveAny(List<String> candidates) {
		for (String c : candidates) {
			File f = resolve(c);
			if (f != null) return f;
		}
		return null;
	}

	private String rel(File f) {
		return media.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
	}

	private String pcPath(File f) {
		return DRIVE + "\\" + rel(f).replace('/', '\\');
	}

	private static String ext(File f) {
		String n = f.getName();
		int dot = n.lastIndexOf('.');
		return dot < 0 ? "" : n.substring(dot + 1).toLowerCase();
	}

	private static String title(File f) {
		String n = f.getName();
		int dot = n.lastIndexOf('.');
		return f.isFile() && dot > 0 ? n.substring(0, dot) : n;
	}

	private static String type(File f) {
		return AUDIO.contains(ext(f)) ? "audio" : VIDEO.contains(ext(f)) ? "video" : IMAGE.contains(ext(f)) ? "photo" : "other";
	}

	private String album(File f) {
		return f.getParentFile().getName();
	}

	/** Artist of an item = name of its folder's parent; the media folder itself is never an artist. */
	private String artist(File f) {
		return artistOf(f.getParentFile());
	}

	private String artistOf(File dir) {
		return dir.equals(media) || dir.getParentFile().equals(media) ? "Unknown Artist" : dir.getParentFile().getName();
	}

	/** Length in whole seconds (rounded) from a WAV header; 0 for anything else. */
	static int seconds(File f) {
		if (!ext(f).equals("wav")) return 0;
		try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
			byte[] h = new byte[12];
			r.readFully(h);
			if (!new String(h, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF") || !new String(h, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE")) return 0;
			long byteRate = 0, pos = 12;
			while (pos + 8 <= r.length()) {
				r.seek(pos);
				byte[] c = new byte[8];
				r.readFully(c);
				String id = new String(c, 0, 4, StandardCharsets.ISO_8859_1);
				long size = le32(c, 4);
				if (id.equals("fmt ")) {
					byte[] fmt = new byte[12];
					r.readFully(fmt);
					byteRate = le32(fmt, 8);
				} else if (id.equals("data")) {
					long data = Math.min(size, r.length() - pos - 8);
					return byteRate > 0 ? (int) Math.round((double) data / byteRate) : 0;
				}
				pos += 8 + size + (size & 1);
			}
		} catch (IOException e) {
		}
		return 0;
	}

	private static long le32(byte[] b, int o) {
		return (b[o] & 0xFFL) | (b[o + 1] & 0xFFL) << 8 | (b[o + 2] & 0xFFL) << 16 | (b[o + 3] & 0xFFL) << 24;
	}

	// ---- library ----

	private Reply albums() {
		StringBuilder x = new StringBuilder("<ArrayOfWMPLibraryItem>");
		for (File d : folders()) {
			List<File> tracks = files(d, AUDIO);
			if (tracks.isEmpty()) continue;
			item(x, "Id", rel(d), "Name", d.getName(), "Type", "Album", "ArtistName", artistOf(d),
					"Count", tracks.size(), "Duration", tracks.stream().mapToInt(PcServer::seconds).sum());
		}
		return Reply.xml(x.append("</ArrayOfWMPLibraryItem>").toString());
	}

	private Reply tracks(File album) {
		StringBuilder x = new StringBuilder("<ArrayOfWMPLibraryItem>");
		if (album != null && album.isDirectory()) {
			int n = 0;
			for (File f : files(album, AUDIO)) {
				item(x, "Id", rel(f), "Name", title(f), "Type", "Track", "Duration", seconds(f), "Number", ++n,
						"ArtistName", artistOf(album), "AlbumName", album.getName());
			}
		}
		return Reply.xml(x.append("</ArrayOfWMPLibraryItem>").toString());
	}

	private Reply videos() {
		StringBuilder x = new StringBuilder("<ArrayOfWMPLibraryItem>");
		for (File d : folders()) {
			for (File f : files(d, VIDEO)) item(x, "Id", rel(f), "Name", title(f), "Type", "Video", "Duration", seconds(f));
		}
		return Reply.xml(x.append("</ArrayOfWMPLibraryItem>").toString());
	}

	private boolean photoAlbum(File d) {
		return files(d, AUDIO).isEmpty() && !files(d, IMAGE).isEmpty();
	}

	private Reply photoAlbums() {
		StringBuilder x = new StringBuilder("<ArrayOfWMPLibraryItem>");
		for (File d : folders()) {
			if (photoAlbum(d)) item(x, "Id", rel(d), "Name", d.getName(), "Type", "PhotoAlbum", "Count", files(d, IMAGE).size());
		}
		return Reply.xml(x.append("</ArrayOfWMPLibraryItem>").toString());
	}

	private Reply photos(File album) {
		StringBuilder x = new StringBuilder("<ArrayOfWMPLibraryItem>");
		if (album != null && album.isDirectory() && photoAlbum(album)) {
			for (File f : files(album, IMAGE)) {
				item(x, "Id", rel(f), "Name", title(f), "Type", "Photo", "RecordingTime", f.lastModified() / 1000);
			}
		}
		return Reply.xml(x.append("</ArrayOfWMPLibraryItem>").toString());
	}

	/** What playLibItem/addLibItem put in the queue. */
	private List<File> libraryItems(String type, File f) {
		if (f == null) return List.of();
		switch (type.toLowerCase()) {
			case "album": return f.isDirectory() ? files(f, AUDIO) : List.of();
			case "photoalbum": return f.isDirectory() ? files(f, IMAGE) : List.of();
			case "track": return f.isFile() && AUDIO.contains(ext(f)) ? List.of(f) : List.of();
			case "video": return f.isFile() && VIDEO.contains(ext(f)) ? List.of(f) : List.of();
			case "photo": return f.isFile() && IMAGE.contains(ext(f)) ? List.of(f) : List.of();
			default: return List.of();
		}
	}

	/** A photo itself; a video's same-named image, else its folder's cover; a folder's or track's cover. */
	private Reply libraryPicture(String type, File f) {
		if (f == null) return picture(null);
		if (f.isDirectory()) return picture(firstImage(f));
		if (type.equalsIgnoreCase("Video")) {
			for (File i : files(f.getParentFile(), IMAGE)) {
				if (title(i).equalsIgnoreCase(title(f))) return picture(i);
			}
		}
		return picture(cover(f));
	}

	private File cover(File item) {
		return IMAGE.contains(ext(item)) ? item : firstImage(item.getParentFile());
	}

	private static File firstImage(File dir) {
		List<File> images = files(dir, IMAGE);
		return images.isEmpty() ? null : images.get(0);
	}

	private static Reply picture(File f) {
		if (f == null || !f.isFile()) return Reply.text(404, "404 no picture");
		try {
			String e = ext(f);
			String type = e.equals("jpg") ? "image/jpeg" : "image/" + e;
			return new Reply(200, type, Files.readAllBytes(f.toPath()));
		} catch (IOException ex) {
			return Reply.text(404, "404 unreadable picture");
		}
	}

	// ---- XML ----

	private static void leaf(StringBuilder x, String name, Object value) {
		x.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
	}

	/** One empty WMPLibraryItem element with the given attribute name/value pairs. */
	private static void item(StringBuilder x, Object... attrs) {
		x.append("<WMPLibraryItem");
		for (int i = 0; i < attrs.length; i += 2) {
			x.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]))).append('"');
		}
		x.append("/>");
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default: if (c >= 0x20 || c == '\t') b.append(c);
			}
		}
		return b.toString();
	}

	// ---- wake-on-LAN ----

	private void wolLoop() {
		byte[] buf = new byte[1024];
		while (!wol.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				wol.receive(p);
			} catch (IOException e) {
				return;
			}
			String mac = magicMac(Arrays.copyOf(p.getData(), p.getLength()));
			if (mac != null) {
				synchronized (this) {
					wolMacs.add(mac);
				}
				System.out.println("WOL " + mac);
			}
		}
	}

	/** MAC of a magic packet (6 x FF then the MAC 16 times, anywhere in the datagram), or null. */
	static String magicMac(byte[] b) {
		for (int s = 0; s + 102 <= b.length; s++) {
			boolean ok = true;
			for (int i = 0; i < 6 && ok; i++) ok = b[s + i] == (byte) 0xFF;
			for (int i = 12; i < 102 && ok; i++) ok = b[s + i] == b[s + 6 + (i - 6) % 6];
			if (ok) {
				StringBuilder m = new StringBuilder();
				for (int i = 0; i < 6; i++) m.append(i > 0 ? ":" : "").append(String.format("%02X", b[s + 6 + i]));
				return m.toString();
			}
		}
		return null;
	}
}
