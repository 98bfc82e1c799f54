/*
 * Prepares an app's Android library archives for a build run outside Gradle, one subcommand per
 * run. Both subcommands read a list file and keep only its .aar entries. When a stamp file already
 * holds the same list, classes skips all its work and link skips only its unpacking. classes
 * explodes each archive's jars into one class folder and merges their service registrations. link
 * unpacks each archive's resources, rewrites their XML for aapt v1, builds a small package for
 * framework resources newer than framework-res, runs aapt over app and libraries together, then
 * derives each library's R.java from the app's R.txt and writes Robolectric's config.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run as a single-file program (java tools/AarTool.java ...), the same on x86 and Arm.
 *   classes LIST OUT                 puts classes.jar + libs/*.jar of each AAR named in LIST into OUT
 *   link LIST BUILD MANIFEST RES ANDROID_ALL FRAMEWORK_RES ASSETS
 *                                    links the app's and the AARs' resources with aapt v1, writes R.java
 *                                    of the app and of each library, and Robolectric's test_config
 */
public class AarTool {
    public static void main(String[] a) throws Exception {
        // Any first argument other than "classes" runs link, which reads seven more arguments in
        // the order of the usage above.
        if (a[0].equals("classes")) classes(aars(a[1]), Paths.get(a[2]));
        else link(aars(a[1]), Paths.get(a[2]), Paths.get(a[3]), Paths.get(a[4]), a[5], a[6], Paths.get(a[7]));
    }

    static List<Path> aars(String list) throws IOException {
        List<Path> out = new ArrayList<>();
        // Paths are joined by the platform separator, so "a.aar:b.jar:c.aar" on Unix yields
        // [a.aar, c.aar]; trim drops a trailing newline, so the last entry still ends in .aar.
        for (String p : Files.readString(Paths.get(list)).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) out.add(Paths.get(p));
        return out;
    }

    static String name(Path aar) {
        // Strips only a final ".aar", so "foo.aar" gives "foo".
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static boolean fresh(Path stamp, List<Path> aars) throws IOException {
        // The key is the list's toString, such as "[/x/a.aar, /x/c.aar]", so a stamp matches only
        // the same paths in the same order; on a miss the stamp's folder is created so the caller
        // can write it later.
        String key = aars.toString();
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return true;
        Files.createDirectories(stamp.getParent());
        return false;
    }

    // ---- classes ----
    static void classes(List<Path> aars, Path out) throws IOException {
        // The stamp is written last, so a run that fails midway leaves no stamp and the next run
        // redoes everything.
        Path stamp = out.resolve("META-INF/aar-classes.stamp");
        if (fresh(stamp, aars)) return;
        Map<String, StringBuilder> services = new TreeMap<>();
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                        explodeJar(z.getInputStream(e), out, services);
                }
            }
        }
        // Written only after all jars are read, so each service file holds the entries of every
        // jar, joined by newlines, and no archive's registrations replace another's.
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path p = out.resolve(s.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, s.getValue());
        }
        Files.writeString(stamp, aars.toString());
    }

    static void explodeJar(InputStream in, Path out, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Every jar writes into one shared folder, so a class found in two jars ends up as the
            // copy from the later archive; directories, jar manifests and module descriptors are
            // skipped.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            byte[] data = z.readAllBytes();
            if (n.startsWith("META-INF/services/")) {
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(data, StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        }
    }

    // ---- link ----
    static void link(List<Path> aars, Path build, Path manifest, Path res, String androidAll, String frameworkRes,
                     Path assets) throws Exception {
        Path aarDir = build.resolve("aar");
        List<Path> libs = new ArrayList<>();
        // A changed list clears the folder and unpacks each archive into a numbered folder, the
        // third, foo.aar, into "003-foo"; the padding keeps sorted order equal to list order for
        // up to 999 archives.
        if (!fresh(aarDir.resolve("unpacked.stamp"), aars)) {
            deleteTree(aarDir);
            Files.createDirectories(aarDir);
            int i = 0;
            for (Path aar : aars) unpack(aar, aarDir.resolve(String.format("%03d-%s", ++i, name(aar))));
            Files.writeString(aarDir.resolve("unpacked.stamp"), aars.toString());
        }
        // The glob picks only the numbered folders, not framework-ext, the stamp or other files
        // written here.
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "[0-9]*")) {
            for (Path p : ds) libs.add(p);
        }
        // Directory listing order is unspecified; sorting restores list order, which sets the
        // order of the library -S folders.
        Collections.sort(libs);
        Path ext = frameworkExt(aarDir, libs, res, androidAll, frameworkRes);
        Path gen = build.resolve("generated-sources/aapt");
        // Cleared every run, so no R.java is left behind for a library that has left the list.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-J", gen.toString(),
                "-F", build.resolve("resources.ap_").toString()));
        // aapt v1 takes the first match among -S folders from left to right, so the app's res wins
        // over every library, and an earlier library wins over a later one.
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        if (ext != null) cmd.addAll(List.of("-I", ext.toString()));
        cmd.addAll(List.of("-I", frameworkRes));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path l : libs) if (Files.isDirectory(l.resolve("res"))) cmd.addAll(List.of("-S", l.resolve("res").toString()));
        // Writes R.txt with the app's final ids into aarDir; libraryRs reads it, so it must run
        // after aapt.
        cmd.addAll(List.of("--output-text-symbols", aarDir.toString()));
        Files.writeString(aarDir.resolve("aapt-command.txt"), String.join(" ", cmd));
        run(cmd);
        libraryRs(aarDir, libs, gen, manifest);
        Path cfg = build.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Absolute paths, so the properties resolve whatever the test run's working folder is.
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + build.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + packageOf(manifest) + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n");
    }

    static void unpack(Path aar, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // Keeps only res/, R.txt and the manifest; classes come from the classes
                // subcommand.
                if (e.isDirectory() || !(n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")))
                    continue;
                Path p = dir.resolve(n);
                Files.createDirectories(p.getParent());
                byte[] data = z.getInputStream(e).readAllBytes();
                if (n.startsWith("res/") && n.endsWith(".xml"))
                    data = rewrite(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                Files.write(p, data);
            }
        }
        // Runs after the whole archive is unpacked, since a macro defined in one file may be used
        // in another.
        macros(dir.resolve("res"));
    }

    /** aapt2-only syntax -> aapt v1. */
    static String rewrite(String path, String x) {
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // For example, <dimen name="w">50%</dimen> becomes an item of format fraction; dimens
        // without a trailing percent stay as they are.
        x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        if (x.contains("<declare-styleable")) {
            // In each declare-styleable, attrs in the android: namespace lose their format,
            // whichever attribute comes first, and a repeated name keeps only its first
            // occurrence; seen is per block, so an attr found in two styleables stays in both.
            Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                Set<String> seen = new HashSet<>();
                // Matches a self-closing attr or one with a body up to </attr>, so a dropped
                // duplicate takes its enum or flag children with it.
                Matcher am = Pattern.compile("(?s)<attr name=\"([^\"]+)\"(?:\\s*/>|[^/]*?>.*?</attr>)").matcher(block);
                StringBuilder b2 = new StringBuilder();
                while (am.find()) am.appendReplacement(b2, Matcher.quoteReplacement(seen.add(am.group(1)) ? am.group() : ""));
                am.appendTail(b2);
                m.appendReplacement(sb, Matcher.quoteReplacement(b2.toString()));
            }
            m.appendTail(sb);
            x = sb.toString();
        }
        // A plain @id/x that appears before the @+id/x declaring it in the same layout becomes
        // @+id/x; later plain uses stay as they are, as do ids never declared with @+ in that
        // file.
        if (path.startsWith("res/layout")) {
            Set<String> declared = new HashSet<>();
            Matcher m = Pattern.compile("@(\\+?)id/([A-Za-z0-9_]+)").matcher(x);
            StringBuilder sb = new StringBuilder();
            Set<String> later = new HashSet<>();
            Matcher all = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(x);
            while (all.find()) later.add(all.group(1));
            while (m.find()) {
                String id = m.group(2);
                boolean plus = !m.group(1).isEmpty();
                if (plus) declared.add(id);
                String rep = !plus && !declared.contains(id) && later.contains(id) ? "@+id/" + id : m.group();
                if (!plus && rep.startsWith("@+")) declared.add(id);
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            x = sb.toString();
        }
        return x;
    }

    /** Drops <macro> definitions and substitutes @macro/name everywhere in the library. */
    static void macros(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // Definitions from every XML file are gathered first and removed with the whitespace after
        // them; a name defined twice keeps the one read last.
        Map<String, String> defs = new HashMap<>();
        List<Path> files = new ArrayList<>();
        try (var s = Files.walk(res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        Pattern def = Pattern.compile("(?s)<macro name=\"([^\"]+)\">(.*?)</macro>\\s*");
        for (Path f : files) {
            String x = Files.readString(f);
            if (!x.contains("<macro")) continue;
            Matcher m = def.matcher(x);
            while (m.find()) defs.put(m.group(1), m.group(2).trim());
            Files.writeString(f, def.matcher(x).replaceAll(""));
        }
        if (defs.isEmpty()) return;
        for (Path f : files) {
            String x = Files.readString(f);
            if (!x.contains("@macro/")) continue;
            // A use is replaced only when < or " follows it directly, as element text or a whole
            // attribute value; three rounds resolve macros that name other macros, up to three
            // levels deep.
            for (int i = 0; i < 3; i++)
                for (Map.Entry<String, String> d : defs.entrySet()) x = x.replace("@macro/" + d.getKey() + "<", d.getValue() + "<")
                        .replace("@macro/" + d.getKey() + "\"", d.getValue() + "\"");
            Files.writeString(f, x);
        }
    }

    /** Framework resources newer than framework-res (API 29): a package "android" with their real ids. */
    static Path frameworkExt(Path aarDir, List<Path> libs, Path res, String androidAll, String frameworkRes) throws Exception {
        Set<String> known = new HashSet<>();
        // Collects each resource framework-res defines: the dump line "spec resource 0x01010000
        // android:attr/theme:" gives "attr/theme".
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Matcher km = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):").matcher("");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) if (km.reset(l).find()) known.add(km.group(1));
        }
        p.waitFor();
        Set<String> wanted = new TreeSet<>();
        Pattern ref = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)|(?:\\sandroid|name=\"android):([A-Za-z0-9_]+)");
        List<Path> dirs = new ArrayList<>();
        if (Files.isDirectory(res)) dirs.add(res);
        for (Path l : libs) if (Files.isDirectory(l.resolve("res"))) dirs.add(l.resolve("res"));
        for (Path d : dirs) {
            try (var s = Files.walk(d)) {
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) {
                        // A reference without a type counts as an attr, so "@android:color/white"
                        // gives "color/white" and "?android:textColorPrimary" gives
                        // "attr/textColorPrimary".
                        String key = m.group(3) != null ? "attr/" + m.group(3) : (m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2);
                        if (!known.contains(key)) wanted.add(key);
                    }
                }
            }
        }
        // With a null parent, android.R loads only from the android-all jar, not from this tool's
        // class path.
        URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null);
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        int n = 0;
        for (String w : wanted) {
            String type = w.substring(0, w.indexOf('/')), nm = w.substring(w.indexOf('/') + 1);
            Integer id = null;
            try {
                // Dots become underscores in field names, so style Theme.Foo is looked up as
                // Theme_Foo.
                Field f = cl.loadClass("android.R$" + type).getField(nm.replace('.', '_'));
                id = f.getInt(null);
            } catch (ReflectiveOperationException e) {
                // not an android.R resource (an xml namespace attribute such as android:id in code); skip
            }
            if (id == null) continue;
            n++;
            switch (type) {
                // Values are placeholders; each attr gets a format that accepts every value kind,
                // except lStar, which is declared float.
                case "attr" -> values.append("<attr name=\"").append(nm).append("\" format=\"")
                        .append(nm.equals("lStar") ? "float" : "reference|string|color|dimension|boolean|integer|float|fraction")
                        .append("\"/>\n");
                case "color" -> values.append("<color name=\"").append(nm).append("\">#ff000000</color>\n");
                case "dimen" -> values.append("<dimen name=\"").append(nm).append("\">0dp</dimen>\n");
                case "string" -> values.append("<string name=\"").append(nm).append("\">").append(nm).append("</string>\n");
                case "style" -> values.append("<style name=\"").append(nm).append("\"/>\n");
                default -> values.append("<item type=\"").append(type).append("\" name=\"").append(nm).append("\"/>\n");
            }
            // Pins each resource to its android.R id, printed as eight hex digits, so 16842752 is
            // written as 0x01010000.
            pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, nm, id));
        }
        // When every reference is already known, link gets null and adds no extra -I.
        if (n == 0) return null;
        Path dir = aarDir.resolve("framework-ext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-ext.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", frameworkRes, "-F", apk.toString()));
        return apk;
    }

    /** R.java of each library: its R.txt's symbols with the app's ids, as AGP writes them. */
    static void libraryRs(Path aarDir, List<Path> libs, Path gen, Path manifest) throws IOException {
        Map<String, String> ids = new HashMap<>();
        // R.txt lines read "<int|int[]> <type> <name> <value>"; splitting into four fields keeps a
        // styleable's whole brace list together, and each line is keyed by "type name".
        for (String l : Files.readAllLines(aarDir.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], l);
        }
        String app = packageOf(manifest);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path l : libs) {
            Path rtxt = l.resolve("R.txt"), man = l.resolve("AndroidManifest.xml");
            // A library without R.txt or a manifest gets no R class, and one sharing the app's
            // package is skipped, because aapt already wrote that R.java.
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            String pkg = packageOf(man);
            if (pkg.equals(app)) continue;
            // Libraries that share a package merge into one sorted set, and only symbols the app's
            // R.txt also has are kept, so every field takes the app's final id.
            Set<String> keys = byPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length == 4 && ids.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] f = ids.get(key).split(" ", 4);
                String decl = f[0].equals("int[]")
                        ? "public static int[] " + f[2] + " = " + f[3] + ";"
                        : "public static int " + f[2] + " = " + f[3] + ";";
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src);
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads all output before waitFor so aapt cannot stall on a full pipe; a nonzero exit
        // throws only after the output is printed.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        for (String l : out.split("\n"))
            if (!l.isBlank() && !l.contains("is beyond type entryCount") && !l.contains("has no default translation")) System.out.println(l);
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts each child before its folder, so every folder is empty by the time it
        // is deleted.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }
}
