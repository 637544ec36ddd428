// Run by antrun's <java sourcefile=...>: does what AGP's android.enableJetifier=true does, rewriting
// android.support.* references in old support-library AARs to androidx.*, with Google's jetifier-processor.
// usage: Jetify <dir> <name1,name2,...>   (<dir>/<name>.aar is rewritten in place)
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        // A LinkedHashSet keeps the mappings in the order the names were given on the command
        // line.
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // Each processed AAR is first written to this hidden subfolder under its own file name, so
        // the source AAR still exists while the processor reads it.
        File tmp = new File(dir, ".jetified");
        tmp.mkdirs();
        // Names may be separated by commas, whitespace or both, so "a, b" gives "a" and "b"; a
        // leading separator yields an empty first element, which is skipped.
        for (String name : args[1].split("[,\\s]+")) {
            if (name.isEmpty()) continue;
            File in = new File(dir, name + ".aar");
            // A missing AAR stops the run before any file has been rewritten.
            if (!in.exists()) throw new IllegalStateException("jetify: no " + in);
            mappings.add(new FileMapping(in, new File(tmp, in.getName())));
        }
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Every AAR is processed in this one call. If it throws, no original has been replaced
        // yet, because the moves only come after it returns.
        p.transform2(mappings, true, false);
        for (FileMapping m : mappings) {
            // Each output replaces its source in place; REPLACE_EXISTING is needed because the
            // source is still there.
            Files.move(m.getTo().toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // File.delete only removes an empty directory, which holds once every output has been
        // moved out of it.
        tmp.delete();
    }
}
