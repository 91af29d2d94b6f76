import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Extracts classes.jar (and libs/*.jar) of every AAR in a folder into a classes folder.
 *  Usage: java AarClasses.java AAR_DIR OUTPUT_DIR [EXCLUDED_PREFIX,...] */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]);
        // Made absolute and normalized so that the startsWith check in extract compares paths of
        // the same form.
        Path out = Paths.get(args[1]).toAbsolutePath().normalize();
        // Prefixes are matched against zip entry names: an excluded "android/" skips
        // "android/support/X.class". A blank third argument means that nothing is excluded.
        List<String> excluded = args.length > 2 && !args[2].isBlank()
                ? Arrays.asList(args[2].split(",")) : Collections.emptyList();
        // A missing input folder is not an error: the tool ends without printing its count.
        if (!Files.isDirectory(in)) return;
        int n = 0;
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(in, "*.aar")) {
            for (Path aar : aars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry e = entries.nextElement();
                        String name = e.getName();
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            try (InputStream s = zip.getInputStream(e)) { n += extract(s, out, excluded); }
                        }
                    }
                }
            }
        }
        System.out.println("AarClasses: " + n + " files from " + in + " into " + out);
    }

    private static int extract(InputStream jarStream, Path out, List<String> excluded) throws IOException {
        int n = 0;
        try (ZipInputStream jar = new ZipInputStream(jarStream)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String name = e.getName();
                // An entry such as "../x.class" normalizes to a path outside out and is rejected
                // here.
                if (e.isDirectory() || name.startsWith("META-INF/") || excluded.stream().anyMatch(name::startsWith)) continue;
                Path target = out.resolve(name).normalize();
                if (!target.startsWith(out)) throw new IOException("entry outside the output folder: " + name);
                Files.createDirectories(target.getParent());
                // Copying from the ZipInputStream reads only the current entry, up to the next
                // getNextEntry.
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                n++;
            }
        }
        return n;
    }
}
