/*
 * Unpacks every .aar found under the build folder's aars/<scope> subfolders, taking the scopes in
 * the order compile, runtime, provided, test. It then makes R sources and a packaged resource
 * table with one aapt run. Jar contents go straight into classes, or test-classes for the test
 * scope. The res/ entries and the manifest go to aar-res/<aar name>, where aapt reads them as
 * extra resource folders. Each non-test AAR with at least one resource file and a package
 * attribute adds one -S folder and one --extra-packages name, so the two lists stay paired index
 * by index.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources): Maven can't put an Android AAR on the
 * class path, so this unzips each AAR's classes into the output folders, unpacks its resources and
 * runs aapt once to make R (final ids) and the resource table for Robolectric.
 * Arguments: the project folder and the build folder.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path aars = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Every copy uses REPLACE_EXISTING, so a file present in more than one AAR keeps the last
        // copy written.
        for (String scope : new String[] {"compile", "runtime", "provided", "test"}) {
            File[] files = aars.resolve(scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            // listFiles returns null when the scope folder does not exist, so a missing scope is
            // skipped.
            if (files == null) continue;
            Path classes = target.resolve("test".equals(scope) ? "test-classes" : "classes");
            for (File aar : files) {
                // replace removes every ".aar" in the name, e.g. lib-1.0.aar unpacks to
                // aar-res/lib-1.0.
                Path unpacked = target.resolve("aar-res").resolve(aar.getName().replace(".aar", ""));
                try (ZipFile zip = new ZipFile(aar)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        String name = entry.getName();
                        if (entry.isDirectory()) continue;
                        // The main classes.jar and any jars under libs/ are expanded into the same
                        // class folder, so their contents merge.
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                unzip(in, classes);
                            }
                        } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                            // Entries keep their path inside the archive, e.g.
                            // res/values/values.xml becomes aar-res/<name>/res/values/values.xml.
                            Path out = unpacked.resolve(name);
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(entry)) {
                                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
                Path res = unpacked.resolve("res");
                // Test-scope AARs never feed aapt, and a res tree that holds no regular file is
                // left out. Files.readAllBytes throws if the manifest was not in the archive, and
                // that stops the build.
                if (!"test".equals(scope) && Files.isDirectory(res) && hasFiles(res)) {
                    String manifest = new String(Files.readAllBytes(unpacked.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                    // The package comes from the first package="..." attribute in the raw manifest
                    // text. When none is found, the folder and the package are both left out,
                    // which keeps resDirs and packages the same length.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (m.find()) {
                        resDirs.add(res.toString());
                        packages.add(m.group(1));
                    }
                }
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // -f overwrites earlier output, -m makes package folders under the -J folder, and
        // --auto-add-overlay lets the extra -S folders add resources that the project's own res
        // lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", r.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // AAR resource folders are added after the project's own res, in the order they were
        // found.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, e.g. two AARs give com.a:com.b, so aapt also writes
            // an R class into each of those packages.
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt ends.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Walks the whole tree, so a res folder that holds only empty subfolders counts as empty.
     */
    private static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Copies every file entry of the jar stream under into and creates parent folders as needed.
     * The ZipInputStream is not closed here; the caller's try-with-resources closes the stream
     * beneath it.
     */
    private static void unzip(InputStream jar, Path into) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path out = into.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Reading from a ZipInputStream stops at the end of the current entry, so each entry
            // lands in its own file.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
