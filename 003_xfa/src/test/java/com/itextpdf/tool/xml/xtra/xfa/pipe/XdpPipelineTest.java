/*
 * Runs order.xdp once through XdpPipeline in @BeforeClass. XdpPipeline hands the packets to the
 * locale, template, form builder, data and PDF pipelines, with template and form positions
 * converted to points. The static fields keep what the tests inspect: the template DOM and the
 * LocaleResolver taken from the worker context under each pipeline's key, and the data DOM taken
 * from DataPipeline. Tests read the template, data and locale results, resolve SOM expressions,
 * and bind a form with FormBuilder on the shared context.
 */
package com.itextpdf.tool.xml.xtra.xfa.pipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.Document;
import com.itextpdf.text.Phrase;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.css.apply.XFACssAppliersImpl;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.ctx.ObjectContext;
import com.itextpdf.tool.xml.xtra.xfa.XFAWorker;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.js.JsForm;
import com.itextpdf.tool.xml.xtra.xfa.js.JsXfa;
import com.itextpdf.tool.xml.xtra.xfa.positioner.ContentPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.FieldPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FormatResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.HrefResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.LocaleResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.SomExpression;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * order.xdp goes through the pipelines as XFAFlattener.processXDP joins them.
 */
public class XdpPipelineTest {

	/**
	 * Filled once for the whole class and shared by every test;
	 * formIsBoundToTheDataThroughNamesAndSomReferences also sets the locale resolver on context
	 * and adds the data node DOM to jsXfa.
	 */
	private static XdpPipeline xdp;
	private static XFATemplateTag order;
	private static DataTag data;
	private static LocaleResolver locales;
	private static FlattenerContext context;
	private static JsXfa jsXfa;
	private static DataPipeline dataPipeline;

	@BeforeClass
	public static void parse() throws Exception {
		// The host and app configs are set on the context before the parse runs.
		context = new FlattenerContext(null, new Document(), null);
		context.setHostConfig(new HostConfig());
		context.setAppConfig(new AppConfig());
		XFACssAppliersImpl cssAppliers = new XFACssAppliersImpl();
		// The resource is turned into a File because HrefResolver takes its path, which usehref
		// references are resolved against.
		File file = new File(XdpPipelineTest.class.getResource("/xdp/order.xdp").toURI());
		// One cssAppliers instance is shared by the template, form builder and data pipelines.
		TemplateBuilderPipeline template = new TemplateBuilderPipeline(cssAppliers, new HrefResolver(file.getPath()));
		jsXfa = new JsXfa(context);
		dataPipeline = new DataPipeline(null, cssAppliers, jsXfa);
		LocalePipeline locale = new LocalePipeline(null, Locale.US);
		xdp = new XdpPipeline(locale, new PositionalToPointsPipeline(template),
				new PositionalToPointsPipeline(new FormBuilderPipeline(cssAppliers)), dataPipeline, new PdfPipeline(null, context));
		new XMLParser(false, new XFAWorker(xdp)).parse(new FileInputStream(file), true);
		@SuppressWarnings("rawtypes")
		ObjectContext objectContext = (ObjectContext) XFAWorker.getWorkerContext().get(template.getContextKey());
		// The first subform of the template DOM is the order subform that the tests navigate.
		order = (XFATemplateTag) ((XFAFlattenerData) objectContext.get()).getTemplateDom().getChild("subform", "");
		data = dataPipeline.getDataDom();
		locales = (LocaleResolver) XFAWorker.getWorkerContext().get(locale.getContextKey());
	}

	/**
	 * Searches only direct children by their name attribute and returns the first match, or null.
	 */
	private static XFATemplateTag child(Tag parent, String name) {
		for (Tag t : parent.getChildren()) {
			if (name.equals(t.getAttributes().get("name"))) {
				return (XFATemplateTag) t;
			}
		}
		return null;
	}

	@Test
	public void templatePacketBuildsTheTemplateDom() {
		// These flags show that order.xdp supplied template and locale packets, but no form
		// packet.
		assertTrue(xdp.wasTemplate() && xdp.wasLocale());
		assertFalse(xdp.wasForm());
		XFATemplateTag item = child(order, "item");
		XFATemplateTag qty = child(item, "qty");
		XFATemplateTag price = child(item, "price");
		// Measurements are held as strings in points after the positional conversion.
		assertEquals("72.0", qty.retrieveAttribute("w"));
		assertEquals("de_CH", qty.retrieveAttribute("locale"));
		assertEquals("num{z,zz9.99}", ((XFATemplateTag) qty.getChild("format", "").getChild("picture", "")).getContent().get(0));
		assertEquals("price[1]", price.getDataRef());
		assertEquals("$record.prices.price[1]", price.getFullDataRef());
		assertSame(price.getChild("bind", ""), price.getBind());
		// An unbounded max occurrence is kept as Integer.MAX_VALUE; qty, a plain field, has min 1.
		assertEquals(0, item.getMinOccur());
		assertEquals(Integer.MAX_VALUE, item.getMaxOccur());
		assertEquals(1, qty.getMinOccur());
		XFATemplateTag pageArea = (XFATemplateTag) order.getChild("pageSet", "").getChild("pageArea", "");
		assertEquals(0, pageArea.getMinOccur());
		assertEquals(Integer.MAX_VALUE, pageArea.getMaxOccur());
		XFATemplateTag exData = (XFATemplateTag) child(order, "note").getChild("value", "").getChild("exData", "");
		// The exData rich text is parsed into a single Phrase.
		assertEquals(1, exData.getRichText().size());
		assertEquals("Qty bold", ((Phrase) exData.getRichText().get(0)).getContent());
	}

	@Test
	public void usehrefFragmentGivesItsChildrenAndMissingAttributes() {
		// The footer's layout and both of its children come from the usehref fragment, and nothing
		// else is added.
		XFATemplateTag footer = child(order, "footer");
		assertEquals("tb", footer.retrieveAttribute("layout"));
		assertNotNull(child(footer, "page"));
		assertNotNull(child(footer, "sign"));
		assertEquals(2, footer.getChildren().size());
	}

	@Test
	public void datasetsPacketBuildsTheDataDom() {
		assertEquals("order", data.getName());
		DataTag secondItem = (DataTag) data.getChildren("item").get(1);
		DataTag qty = (DataTag) secondItem.getChild("qty", "");
		assertEquals("7", qty.getValue());
		assertEquals("qty", qty.getNode().retrieveName());
		assertSame(secondItem.getNode(), qty.getNode().getParent());
		// An empty data element has the value "" rather than null.
		assertEquals("", ((DataTag) secondItem.getChild("note", "")).getValue());
		assertEquals("2.50", ((DataTag) data.getChild("prices", "").getChildren().get(1)).getValue());
	}

	@Test
	public void somExpressionsResolveInTheTemplateDom() {
		XFATemplateTag item = child(order, "item");
		// With true, the search may climb to item's ancestors and find the sibling Trailer; with
		// false, it looks only below item, so the same name gives null.
		assertSame(child(order, "Trailer"), new SomExpression("Trailer").resolveNode(item, true));
		assertNull(new SomExpression("Trailer").resolveNode(item, false));
		assertSame(child(item, "price"), new SomExpression("$template.order.item.#field[1]").resolveNode(item, false));
		assertSame(child(item, "qty"), new SomExpression("item[*].#field").resolveNode(order, false));
		// A leading # selects a node by its id.
		assertSame(child(order, "Trailer"), new SomExpression("#T1").resolveNode(order, false));
		// The template holds one item, so index 1 finds nothing even with the upward search.
		assertNull(new SomExpression("order.item[1]").resolveNode(order, true));
	}

	@Test
	public void formIsBoundToTheDataThroughNamesAndSomReferences() {
		// The locale resolver must be on the shared context before building, so that values are
		// formatted with de_CH.
		context.setLocaleResolver(locales);
		jsXfa.addChild(dataPipeline.getDataNodeDom());
		JsForm form = new JsForm(jsXfa);
		FormBuilder builder = new FormBuilder(order, data, form, context);
		context.setFormBuilder(builder);
		List<Positioner> children = ((Positioner) builder.getFormDom()).getChildren();
		// item[*]: one instance for each data item, each taking the next unused one
		Positioner first = children.get(0);
		Positioner second = children.get(1);
		assertEquals("item", second.retrieveName());
		assertSame(data.getChildren("item").get(1), second.getData());
		ContentPositioner qty = (ContentPositioner) first.getChildren().get(0);
		// The raw value is parsed to a Double, and the de_CH picture num{z,zz9.99} formats 1234.5
		// as 1'234.50.
		assertEquals(1234.5, (Double) qty.getRawValue(), 0);
		assertEquals("1'234.50", qty.getFormattedValue());
		// $record.prices.price[1], in every instance
		assertEquals("2.50", second.getChildren().get(1).getRawValue());
		// The second instance's data is marked as used by its template, so the next item instance
		// takes the following data item.
		assertTrue(second.getData().isUsedBy(second.getTemplate()));
		assertEquals("note", children.get(2).retrieveName());
		// the template has no font: font.fill.color comes from /prototype.xml
		((FieldPositioner) qty).setFontColor("255,0,0");
		assertEquals("255,0,0", ((FieldPositioner) qty).getFontColor());
	}

	@Test
	public void localePacketValuesAreUsed() {
		// Months are zero-based, so index 2 is the third month.
		assertEquals("März", locales.getLocale("de_CH").getDateFormatSymbols().getMonths()[2]);
		assertEquals("DD.MM.YYYY", locales.getLocale("de_CH").getDatePattern().get("med"));
		// A separate context, so that only the locale resolver affects the formatting.
		FlattenerContext context = new FlattenerContext(null, null, null);
		context.setLocaleResolver(locales);
		FormatResolver format = context.getFormatResolver();
		assertEquals("1'234.50", format.resolve("1234.5", "num{z,zz9.99}", null, FormatResolver.FormatType.FLOAT, "de_CH", null));
		// The med date pattern DD.MM.YYYY turns 2024-03-05 into 05.03.2024.
		assertEquals("05.03.2024", format.resolve("2024-03-05", "date.medium{}", null, FormatResolver.FormatType.DATE, "de_CH", null));
		// no locale name: the default locale, which the packet does not hold
		assertEquals("1,234.50", format.resolve("1234.5", "num{z,zz9.99}", null, FormatResolver.FormatType.FLOAT, null, null));
	}
}
