package com.itextpdf.maven.itextdoc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;

/**
 * Goal which renders the itextdoc documentation.
 *
 * @goal site
 * @phase site
 */
public class ItextDocMojo extends AbstractMojo {

    /**
     * The target directory.
     *
     * @parameter expression="${project.build.directory}/generated-site"
     * @required
     */
    private File out;
    /**
     * The source directory.
     *
     * @parameter expression="${project.basedir}/src/site/itext"
     * @required
     */
    private File src;

    /**
     * The name of the file to render
     *
     * @parameter expression="doc.xml" default-value="doc.xml"
     */
    private String docName;

    /**
     * site tells us to render all relative links with .html extension.
     *
     * @parameter
     */
    private boolean site;

    /**
     * flatsite tells us to render the documentation as a flat site.
     *
     * @parameter
     */
    private boolean flatsite;

    /**
     * A flag indicating whether or not to fail (build plugin failure) when
     * the documentation cannot be generated. Note that if this flag is set to
     * <code>false</code> then the failure is only logged at INFO level.
     * By default the flag is <code>true</code>.
     *
     * @parameter default-value="true"
     */
    private boolean failbuild;

    /**
     * The file encoding to use when reading the source files. If not set, the
     * JVM default encoding is used.
     *
     * @parameter expression="${encoding}"
     */
    private String encoding;

    /**
     * The Mojo execution method which generates the documentation.
     *
     * @throws MojoExecutionException in case of errors
     */
    @Override
    public void execute() throws MojoExecutionException {
        this.getLog().info("Running itextdoc.");
        // Every MojoExecutionException, including the IO errors wrapped below, ends in the outer
        // catch. Other runtime exceptions pass through untouched.
        try {
            if (!src.exists()) {
                throw new MojoExecutionException("Source not found in " + src);
            }
            // The root document named by docName (doc.xml unless configured) must exist in the
            // source directory.
            if (!new File(src, this.docName).exists()) {
                throw new MojoExecutionException(
                        "Required " + this.docName + " not found.");
            }

            // Launcher.parse calls mkdirs again and tolerates an existing directory. This earlier
            // step fails the goal when the directory cannot be created.
            if (!out.exists()) {
                if (!out.mkdirs()) {
                    throw new MojoExecutionException(
                            "Unable to create target folder " + out.getPath());
                }
            }

            try {
                this.getLog().info(
                        String.format("Processing itextdoc from %s to %s.",
                                src.getPath(), out.getPath()));
                // Written back to the field before the Launcher is created, because Launcher
                // copies the encoding in its constructor and passes it to Charset.forName, which
                // rejects null.
                if (null == encoding) {
                    encoding = Charset.defaultCharset().name();
                    this.getLog().info(
                            String.format(
                                    "encoding not set, using %s the jvm default.",
                                    encoding));
                }
                Launcher launcher = new Launcher(this);
                launcher.parse(src, out, this.docName);
            } catch (IOException e) {
                throw new MojoExecutionException("Parsing Error", e);
            }

        } catch (MojoExecutionException e) {
            // With failbuild false the goal completes normally after logging, and the build
            // continues without generated documentation.
            if (failbuild) {
                throw e;
            }
            this.getLog().info(e.getMessage(), e);
        }

    }

    public boolean getSite() {
        return this.site;
    }

    public boolean getFlatSite() {
        return this.flatsite;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * @return the docName
     */
    public String getDocName() {
        return docName;
    }
}
