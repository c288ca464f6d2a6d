package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.element.PageSet;
import com.itextpdf.tool.xml.xtra.xfa.font.XFAFontProvider;
import com.itextpdf.tool.xml.xtra.xfa.js.JsForm;
import com.itextpdf.tool.xml.xtra.xfa.js.JsXfa;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.resolver.LocaleResolver;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Test helper: builds the form DOM of a template with the program's FormBuilder, places it and
 * positions it page after page, as the flattener does for forms without breaks, leaders or
 * trailers (the flattener itself stays behind its licence check).
 */
public class FormLayout {

	public final Document document = new Document();
	public final SubFormPositioner root;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	public final PdfWriter writer;
	public final FlattenerContext context;
	private final PageSet pageSet;

	public FormLayout(String template) throws Exception {
		writer = PdfWriter.getInstance(document, out);
		context = new FlattenerContext(new XFAFontProvider(null), document, null);
		context.setLocaleResolver(new LocaleResolver());
		context.setHostConfig(new HostConfig());
		context.setAppConfig(new AppConfig());
		JsXfa xfa = new JsXfa(context);
		JsForm form = new JsForm(xfa);
		XFATemplateTag templateDom = (XFATemplateTag) XFAWorker.parseTemplatePart(
				new ByteArrayInputStream(template.getBytes("UTF-8")), Charset.forName("UTF-8"));
		FormBuilder builder = new FormBuilder((XFATemplateTag) templateDom.getChild("subform", ""), new DataTag("data"), form, context);
		context.setFormBuilder(builder);
		root = (SubFormPositioner) builder.getFormDom();
		form.addChild(root);
		xfa.addChild(form);
		pageSet = (PageSet) root.searchNodeByClassName("pageSet");
		context.setPageSet(pageSet);
		context.setDomPositioner(root);
		pageSet.nextPageArea(null, null, 1);
		document.setPageSize(pageSet.getCurrentPageArea().getPageSize());
		document.open();
		root.place();
	}

	private XFARectangle contentArea() {
		return pageSet.getCurrentPageArea().getCurrentContentArea().getRect().clone();
	}

	/**
	 * @return the flattened PDF
	 */
	public PdfReader position() throws Exception {
		context.setCurrentPageNumber(1);
		XFARectangle area = contentArea();
		float pageShift = area.getUry();
		root.applyTranslation(0, pageShift);
		AffineTransform matrix = (AffineTransform) root.getTransformation().clone();
		root.applyTranslation(area.getLlx(), 0);
		area.setUry(0f);
		Positioner overflow = root.position(writer.getDirectContent(), area, pageSet.getCurrentPageArea(), true, 0f);
		while (overflow != null) {
			float shift = pageShift + area.getUry() - contentArea().getUry();
			pageSet.nextPageArea(null, null, writer.getCurrentPageNumber() + 1);
			document.setPageSize(pageSet.getCurrentPageArea().getPageSize());
			document.newPage();
			context.setCurrentPageNumber(writer.getPageNumber());
			area = contentArea();
			if (!overflow.isHidden()) {
				shift += area.getUry() - (overflow.getAbsoluteBbox(true).getUry() + pageShift);
			}
			area.setUry(area.getUry() - pageShift - shift);
			root.setTransformation(matrix);
			root.applyTranslation(0, shift);
			matrix = (AffineTransform) root.getTransformation().clone();
			root.applyTranslation(area.getLlx(), 0);
			pageShift += shift;
			overflow = root.position(writer.getDirectContent(), area, pageSet.getCurrentPageArea(), true, 0f);
		}
		context.drawUnresolvedTextDrawers();
		document.close();
		return new PdfReader(out.toByteArray());
	}

	/**
	 * @return a template with one letter page whose content area starts 36pt in from the top left
	 */
	public static String template(String rootAttributes, String content) {
		return "<template xmlns=\"http://www.xfa.org/schema/xfa-template/3.3/\"><subform name=\"form1\" " + rootAttributes + ">"
				+ "<pageSet><pageArea name=\"Page1\"><contentArea x=\"36pt\" y=\"36pt\" w=\"540pt\" h=\"720pt\"/>"
				+ "<medium stock=\"letter\" short=\"612pt\" long=\"792pt\"/></pageArea></pageSet>" + content + "</subform></template>";
	}
}
