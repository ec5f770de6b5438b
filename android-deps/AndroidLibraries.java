/*
 * Collects classes and resources from each file in the aars folder and passes them to a single
 * aapt run. main builds the aapt argument list as it goes. The app's manifest, res folder and
 * framework come first, then one -S for each archive that has kept resources, in sorted file
 * order, then --extra-packages built from the package names found in archive manifests. unpackJar,
 * keepResource and fixXml decide what is written to disk along the way.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step of android-deps: unpacks each AAR of target/aars (classes.jar and libs/*.jar into
 * target/classes, res/ into target/aar-res), then runs Debian's aapt over the app's res/ and the
 * AARs' res/ to make the R classes (target/generated-sources/r) and the resource table that
 * Robolectric reads (target/resources.ap_).
 * Arguments: the module's target folder, the app's src/main folder.
 */
public class AndroidLibraries {
  private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  /** Resource folders for API 30 and up, which the API 29 framework of aapt cannot compile. */
  private static final Pattern NEW_API = Pattern.compile(".*-v(\\d+)$");
  /**
   * Matched as plain text with find, so the first package="..." wins and a manifest without one
   * adds nothing.
   */
  private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

  public static void main(String[] args) throws Exception {
    Path target = Path.of(args[0]);
    Path app = Path.of(args[1]);
    Path classes = Files.createDirectories(target.resolve("classes"));
    Path aarRes = target.resolve("aar-res");
    // --auto-add-overlay lets later -S folders add resources that the app's own res folder lacks.
    List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", app.resolve("AndroidManifest.xml").toString(), "-S", app.resolve("res").toString(),
        "-I", FRAMEWORK));
    // A sorted set with no duplicates, so for example {androidx.core, com.norderel} joins to
    // "androidx.core:com.norderel".
    TreeSet<String> packages = new TreeSet<>(List.of("com.norderel"));
    List<Path> aars;
    try (Stream<Path> files = Files.list(target.resolve("aars"))) {
      // Sorting fixes the order of the -S folders and decides which archive's classes overwrite
      // another's.
      aars = files.sorted().toList();
    }
    for (Path aar : aars) {
      // "core-1.9.aar" gives the folder "core-1.9"; any other file name stays whole and is still
      // opened as a zip.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path res = aarRes.resolve(name);
      boolean hasRes = false;
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry entry : zip.stream().toList()) {
          String path = entry.getName();
          // All jars share one classes folder, so a file in a later archive replaces one at the
          // same path from an earlier archive.
          if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
            unpackJar(zip.getInputStream(entry), classes);
          } else if (path.equals("AndroidManifest.xml")) {
            Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) {
              packages.add(m.group(1));
            }
          } else if (path.startsWith("res/") && !entry.isDirectory() && keepResource(path)) {
            hasRes = true;
            // The path keeps its res/ prefix, which is why aapt is given res.resolve("res").
            Path out = res.resolve(path);
            Files.createDirectories(out.getParent());
            byte[] data = zip.getInputStream(entry).readAllBytes();
            Files.write(out, path.endsWith(".xml") ? fixXml(data) : data);
          }
        }
      }
      if (hasRes) {
        command.add("-S");
        command.add(res.resolve("res").toString());
      }
    }
    Path rDir = Files.createDirectories(target.resolve("generated-sources/r"));
    command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", rDir.toString(),
        "-F", target.resolve("resources.ap_").toString()));
    Process aapt = new ProcessBuilder(command).inheritIO().start();
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed: " + command);
    }
  }

  private static boolean keepResource(String path) {
    // "res/values-v31/x.xml" gives the folder "values-v31", which matches with 31 and is dropped;
    // "values-v21" and "values" are kept.
    Matcher m = NEW_API.matcher(path.split("/")[1]);
    return !m.matches() || Integer.parseInt(m.group(1)) < 30;
  }

  /** aapt2's forms that aapt 1 does not read, and an attribute that API 29 lacks. */
  private static byte[] fixXml(byte[] data) {
    String xml = new String(data, StandardCharsets.UTF_8);
    // An empty id element named "tag" becomes an item element with type="id" and the same name; an
    // id element with other attributes is left unchanged.
    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
        .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
    return xml.getBytes(StandardCharsets.UTF_8);
  }

  private static void unpackJar(InputStream jar, Path classes) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.readAllBytes()))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        String path = entry.getName();
        // Everything under META-INF is skipped except .kotlin_module files.
        if (entry.isDirectory() || path.endsWith("module-info.class")
            || (path.startsWith("META-INF/") && !path.endsWith(".kotlin_module"))) {
          continue;
        }
        Path out = classes.resolve(path);
        Files.createDirectories(out.getParent());
        // ZipInputStream ends the copy at the end of the current entry.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
