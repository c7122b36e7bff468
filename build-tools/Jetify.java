// Build step: rewrites an AAR that was built against the old Android support library to the AndroidX names the
// rest of the app uses, as a Gradle build does with android.enableJetifier=true, through Google's
// jetifier-processor (a plug-in dependency of maven-antrun-plugin in pom.xml). Usage: java Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Holds only a static main and keeps no state, so each run of the tool handles one archive on its
 * own.
 */
public class Jetify {
    /**
     * Expects the input path first and the output path second; with fewer than two arguments main
     * throws ArrayIndexOutOfBoundsException when it reads them, and extra arguments are ignored.
     */
    public static void main(String[] args) {
        // default config; reversedMode, rewritingSupportLib off; fallback for unknown types on; no data binding
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // A one-element set maps the input archive to the output archive, so exactly one file is
        // rewritten per run; several AARs need one run each.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
