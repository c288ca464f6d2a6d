/*
 * Supplies the config, CSS resolver and core that DocumentationPipeline.init stores in its
 * context.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.tool.xml.pipeline.css.CSSResolver;

public interface DocumentationConfigFactory {

    Config getConfig();

    CSSResolver css();

    DocumentationPipelineCore getCore();

}
