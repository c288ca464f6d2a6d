package com.itextpdf.tool.xml.xtra.xfa;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.awt.geom.Point;
import com.itextpdf.awt.geom.Point2D;
import com.itextpdf.license.LicenseKey;
import com.itextpdf.license.LicenseKeyProduct;
import com.itextpdf.license.LicenseKeyProductFeature;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfIndirectReference;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.css.apply.XFAChunkCssApplier;
import com.itextpdf.tool.xml.css.apply.XFACssAppliersImpl;
import com.itextpdf.tool.xml.exceptions.RuntimeWorkerException;
import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.html.CssAppliersAware;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.ctx.ObjectContext;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.element.BreakConditions;
import com.itextpdf.tool.xml.xtra.xfa.element.ContentArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PageSet;
import com.itextpdf.tool.xml.xtra.xfa.element.PositionResult;
import com.itextpdf.tool.xml.xtra.xfa.element.TrailerLeaderElement;
import com.itextpdf.tool.xml.xtra.xfa.font.NoAcroFormFound;
import com.itextpdf.tool.xml.xtra.xfa.font.XFAFontProvider;
import com.itextpdf.tool.xml.xtra.xfa.font.XFAFontSettings;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataGroup;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataModel;
import com.itextpdf.tool.xml.xtra.xfa.js.JsForm;
import com.itextpdf.tool.xml.xtra.xfa.js.JsInstanceManager;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTemplate;
import com.itextpdf.tool.xml.xtra.xfa.js.JsXfa;
import com.itextpdf.tool.xml.xtra.xfa.pipe.ConfigPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.DataPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilderPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.LocalePipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.PdfPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.PositionalToPointsPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.TemplateBuilderPipeline;
import com.itextpdf.tool.xml.xtra.xfa.pipe.XFAFlattenerData;
import com.itextpdf.tool.xml.xtra.xfa.pipe.XdpPipeline;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.TableLayoutManager;
import com.itextpdf.tool.xml.xtra.xfa.resolver.ConfigResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.resolver.HrefResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.IHrefResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.LocaleResolver;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Worker implementation that flattens XFA forms.
 * 
 */
public class XFAFlattener implements CssAppliersAware {

	public enum ViewMode {
		ALL, PRINT, SCREEN;
	}

	/**
	 * CSS appliers used while building the form.
	 */
	private CssAppliers cssAppliers;
	private XFAFontSettings fontSettings;
	private XFAFontProvider fontProvider;
	private PdfWriter writer;
	private XFATemplateTag templateDom;
	private XFATemplateTag formDom;
	private SubFormPositioner formDomPositioner;
	private Locale defaultLocale = Locale.US;
	private IHrefResolver hrefResolver = new HrefResolver(null);
	private Document document;
	private PdfReader reader = null;
	private PdfArray xfaImagesArr = null;
	private FlattenerContext flattenerContext = null;
	private LocaleResolver localeResolver;
	private ViewMode viewMode = ViewMode.ALL;
	private JsXfa jsXfa;
	private PageSet pageSet;
	private List<String> extraEventList;
	private boolean addStaticContent = false;
	private AppConfig appConfig;
	private HostConfig hostConfig;

	/**
	 * Constructs the flattener instance.
	 * 
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 */
	public XFAFlattener(Document document, PdfWriter writer) {
		this.document = document;
		this.writer = writer;
		product = new LicenseKeyProduct(productName, productMajor, productMinor, new LicenseKeyProductFeature[0]);
	}

	/**
	 * Constructs the flattener instance.
	 * 
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 * @param fontsPath
	 *            path to fonts
	 */
	public XFAFlattener(Document document, PdfWriter writer, String fontsPath) {
		this(document, writer);
		fontSettings = new XFAFontSettings(fontsPath);
	}

	/**
	 * Constructs the flattener instance.
	 * 
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 * @param fontsPath
	 *            path to fonts
	 * @param fontsMap
	 *            has tableName as key and metricsName value
	 */
	public XFAFlattener(Document document, PdfWriter writer, String fontsPath,
			Map<String, String> fontsMap) {
		this(document, writer, fontsPath);
		fontSettings = new XFAFontSettings(fontsPath, false, fontsMap);
	}

	/**
	 * Constructs the flattener instance.
	 * 
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 * @param fontSettings
	 *            XFAFontSettings instance
	 */
	public XFAFlattener(Document document, PdfWriter writer,
			XFAFontSettings fontSettings) {
		this(document, writer);
		this.fontSettings = fontSettings;
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param reader
	 *            PdfReader
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void flatten(PdfReader reader) throws IOException,
			InterruptedException {
		flatten(reader, false);
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param reader
	 *            PdfReader
	 * @param extractXdpStreamsConcurrently
	 *            use additional background threads to extract XDP streams
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void flatten(PdfReader reader, boolean extractXdpStreamsConcurrently)
			throws IOException, InterruptedException {
		flatten(reader, extractXdpStreamsConcurrently, true);
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param reader
	 *            PdfReader
	 * @param extractXdpStreamsConcurrently
	 *            use additional background threads to extract XDP streams
	 * @param closeFlattenedDocument
	 *            closes the flattened document after flattening
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void flatten(PdfReader reader, boolean extractXdpStreamsConcurrently,
			boolean closeFlattenedDocument) throws IOException,
			InterruptedException {
		flatten(reader, extractXdpStreamsConcurrently, closeFlattenedDocument, null);
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param reader
	 *            PdfReader
	 * @param extractXdpStreamsConcurrently
	 *            use additional background threads to extract XDP streams
	 * @param closeFlattenedDocument
	 *            closes the flattened document after flattening
	 * @param dataPipeline
	 *            data pipeline to use, or null to take the data from the document
	 * @throws IOException
	 * @throws InterruptedException
	 */
	protected void flatten(PdfReader reader, boolean extractXdpStreamsConcurrently,
			boolean closeFlattenedDocument, DataPipeline dataPipeline)
			throws IOException, InterruptedException {
		try {
			PdfObject xfaPackage = initFlattener(reader).getDirectObject(
					PdfName.XFA);
			// ==========================
			// Update document info
			// ==========================
			PdfDictionary info = writer.getInfo();
			PdfDictionary origInfo = reader.getTrailer().getAsDict(PdfName.INFO);

			if (origInfo != null) {
				// Only fields the writer's info does not already have are copied, so values set by
				// the caller win.
				for (PdfName name : new PdfName[] { PdfName.TITLE, PdfName.AUTHOR,
						PdfName.SUBJECT, PdfName.KEYWORDS }) {
					if (info.get(name) == null) {
						PdfObject obj = origInfo.get(name);
						if (obj != null)
							info.put(name, obj);
					}
				}
			}

			// Extraction tasks may write to this map from several threads at once.
			Map<String, ByteArrayInputStream> data = new ConcurrentHashMap<String, ByteArrayInputStream>();

			if (xfaPackage instanceof PdfArray) {
				// ==========================
				// Extract XDP stream
				// ==========================
				if (extractXdpStreamsConcurrently) {
					int i = 0;
					List<ExtractStreamRunner> list = new ArrayList<ExtractStreamRunner>();
					SettableLatch settableLatch = new SettableLatch();
					for (PdfObject item : ((PdfArray) xfaPackage)) {
						if (item instanceof PdfString) {
							String entryName = item.toString();
							if (entries.contains(entryName)) {
								// The XFA array alternates a packet name and its stream, so the
								// stream for the name at position i is at i + 1.
								int index = i + 1;
								list.add(new ExtractStreamRunner(entryName, index, reader,
										(PdfArray) xfaPackage, settableLatch, data));
							}
						}
						i++;
					}
					// The count is fixed before any task is submitted, so each task's decrement is
					// taken against the full total.
					settableLatch.set(list.size());

					ExecutorService exec = Executors.newCachedThreadPool();
					for (Runnable task : list) {
						exec.submit(task);
					}
					// Waits for all extraction tasks before the packets are parsed.
					settableLatch.await();

					exec.shutdown();
					// A packet that failed to read fails the run, as it does when read in turn.
					for (ExtractStreamRunner task : list) {
						if (task.error != null) {
							throw task.error;
						}
					}
				} else {
					int i = 0;
					PdfArray asArray = (PdfArray) xfaPackage;
					for (PdfObject item : asArray) {
						if (item instanceof PdfString) {
							String entryName = item.toString();
							if (entries.contains(entryName)) {
								int index = i + 1;
								PdfObject pdfObject = asArray.getPdfObject(index);
								data.put(entryName, getStreamContents(reader, pdfObject));
							}
						}
						i++;
					}
				}

				// ==========================
				// Process localeSet stream
				// ==========================
				if (localeResolver == null
						&& data.containsKey("localeSet")) {
					LocalePipeline locale = new LocalePipeline(null, defaultLocale);
					XFAWorker worker = new XFAWorker(locale);
					XMLParser parser = new XMLParser(false, worker);
					parser.parse(data.get("localeSet"), true);
					try {
						localeResolver = (LocaleResolver) XFAWorker
								.getWorkerContext().get(locale.getContextKey());
					} catch (NoCustomContextException e) {
						throw new RuntimeWorkerException(e);
					}
					// Processed packets are removed from the map. Packets that are extracted but
					// never processed stay in it unused.
					data.remove("localeSet");
				}

				// ==========================
				// Process template stream
				// ==========================
				if (templateDom == null
						&& data.containsKey("template")) {
					TemplateBuilderPipeline template = new TemplateBuilderPipeline(
							cssAppliers);
					XFAWorker worker = new XFAWorker(new PositionalToPointsPipeline(
							template));
					XMLParser parser = new XMLParser(false, worker);
					parser.parse(data.get("template"), true);
					try {
						@SuppressWarnings({ "unchecked", "rawtypes" })
						ObjectContext<?> objectContext = ((ObjectContext) XFAWorker
								.getWorkerContext().get(template.getContextKey()));
						XFAFlattenerData xfd = (XFAFlattenerData) objectContext
								.get();
						templateDom = xfd.getTemplateDom();
					} catch (NoCustomContextException e) {
						throw new RuntimeWorkerException(e);
					}
					data.remove("template");
					flattenerContext.setLegacyPlusPrint(template.isLegacyPlusPrint());
					flattenerContext.setXfaVersion(template.getXfaVersion());
				}

				// ==========================
				// Process datasets stream
				// ==========================
				if (dataPipeline == null && data.containsKey("datasets")) {
					dataPipeline = new DataPipeline(null, cssAppliers, jsXfa);
					XFAWorker worker = new XFAWorker(dataPipeline);
					XMLParser parser = new XMLParser(false, worker);
					parser.parse(data.get("datasets"), true);
					data.remove("datasets");
				}

				// ==========================
				// Process config stream
				// ==========================
				if (data.containsKey("config")) {
					ConfigPipeline configPipeline = new ConfigPipeline(null);
					XFAWorker worker = new XFAWorker(configPipeline);
					XMLParser parser = new XMLParser(false, worker);
					parser.parse(data.get("config"), true);
					try {
						ConfigResolver configResolver = (ConfigResolver) XFAWorker
								.getWorkerContext().get(
										configPipeline.getContextKey());
						flattenerContext.setConfigResolver(configResolver);
					} catch (NoCustomContextException e) {
						throw new RuntimeWorkerException(e);
					}
					data.remove("config");
				}
			}
			else if (xfaPackage instanceof PdfStream) {
				// ==========================
				// Process XDP
				// ==========================
				byte[] bytes = PdfReader.getStreamBytes((PRStream) xfaPackage);
				// Process stream
				DataPipeline xdpDataPipeline = processXDP(bytes);
				if(dataPipeline == null){
					dataPipeline = xdpDataPipeline;
				}
			}

			// ==========================
			// Check base profile
			// ==========================
			String baseProfile = templateDom.getAttributes().get(
					"baseProfile");
			if (baseProfile != null
					&& baseProfile.equalsIgnoreCase("interactiveForms")) {
				addStaticContent = true;
			}
			// ==========================
			// Flatten pdf
			// ==========================
			flatten(dataPipeline, closeFlattenedDocument);
		} finally {
			// ==========================
			// Clean environment with the current flattener thread
			// ==========================
			XFAWorker.closeWorkerContext();
			// The next form on this instance reads its own template, locale set and profile
			templateDom = null;
			localeResolver = null;
			addStaticContent = false;
		}
	}

	/**
	 * Flattens the XFA form. XDP data input, document is closed after flattening
	 * 
	 * @param xdpStream
	 *            XDP stream
	 * @throws IOException
	 */
	public void flatten(InputStream xdpStream) throws IOException {
		flatten(xdpStream, true);
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param xdpStream
	 *            XDP stream
	 * @param closeFlattenedDocument
	 *            will be closed after flattening
	 * @throws IOException
	 */
	public void flatten(InputStream xdpStream, boolean closeFlattenedDocument)
			throws IOException {
		try {
			initFlattener(null);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads until end of stream. The stream is not closed here.
			while ((len = xdpStream.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, len);
			}
			baos.flush();

			DataPipeline dataPipeline = processXDP(baos.toByteArray());

			// ==========================
			// Flatten pdf
			// ==========================
			if (flattenerContext.getReader() != null) {
				reader = flattenerContext.getReader();
				try {
					// Extraction runs in this thread here, so the concurrent wait that could throw
					// InterruptedException is not used.
					flatten(reader, false, closeFlattenedDocument, dataPipeline);
				} catch (InterruptedException e) {
				}
			}
			else
				flatten(dataPipeline, closeFlattenedDocument);

		} finally {
			// ==========================
			// Clean environment with the current flattener thread
			// ==========================
			XFAWorker.closeWorkerContext();
			// The next form on this instance reads its own template, locale set and profile
			templateDom = null;
			localeResolver = null;
			addStaticContent = false;
		}
	}

	/**
	 * Flattens the XFA form. XDP data input, document is closed after
	 * flattening
	 * 
	 * @param xdpData
	 *            XDP data document
	 * @throws IOException
	 */
	public void flatten(org.w3c.dom.Document xdpData) throws IOException {
		flatten(xdpData, true);
	}

	/**
	 * Flattens the XFA form.
	 * 
	 * @param xdpData
	 *            XDP data document
	 * @param closeFlattenedDocument
	 *            will be closed after flattening
	 * @throws IOException
	 */
	public void flatten(org.w3c.dom.Document xdpData,
			boolean closeFlattenedDocument) throws IOException {
		try {
			initFlattener(null);

			// ==========================
			// DOM source 2 byte[]
			// ==========================
			Source source = new DOMSource(xdpData);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Result result = new StreamResult(out);
			TransformerFactory factory = TransformerFactory.newInstance();
			try {
				Transformer transformer = factory.newTransformer();
				transformer.transform(source, result);
			} catch (Exception e) {
				// Any failure to serialize the DOM ends the call without flattening.
				throw new RuntimeWorkerException(e);
			}
			// ==========================
			// Process stream
			// ==========================
			DataPipeline dataPipeline = processXDP(out.toByteArray());
			// ==========================
			// Flatten pdf
			// ==========================
			flatten(dataPipeline, closeFlattenedDocument);
		} finally {
			// ==========================
			// Clean environment with the current flattener thread
			// ==========================
			XFAWorker.closeWorkerContext();
			// The next form on this instance reads its own template, locale set and profile
			templateDom = null;
			localeResolver = null;
			addStaticContent = false;
		}
	}

	/**
	 * Sets default css appliers implementation
	 */
	public void setCssAppliers(CssAppliers cssAppliers) {
		this.cssAppliers = cssAppliers;
	}

	/**
	 * Gets default css appliers.
	 * 
	 * @return default css appliers
	 */
	public CssAppliers getCssAppliers() {
		return cssAppliers;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Gets application config instance.
	 * 
	 * @return application config instance
	 */
	public AppConfig getAppConfig() {
		return appConfig;
	}

	/**
	 * Sets application config instance.
	 * 
	 * @param appConfig application config instance
	 */
	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	/**
	 * Gets host config instance.
	 * 
	 * @return the host config instance
	 */
	public HostConfig getHostConfig() {
		return hostConfig;
	}

	/**
	 * Sets host config instance.
	 * 
	 * @param hostConfig host config instance
	 */
	public void setHostConfig(HostConfig hostConfig) {
		this.hostConfig = hostConfig;
	}

	/**
	 * Gets the default locale used by localization of the forms.
	 * 
	 * @return the default locale, US by default
	 */
	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * Sets the default locale used by localization of the forms.
	 * 
	 * @param defaultLocale
	 *            the default locale, US by default
	 */
	public void setDefaultLocale(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	/**
	 * Gets the extra event list.
	 * 
	 * @return the extra event list
	 */
	public List<String> getExtraEventList() {
		return extraEventList;
	}

	/**
	 * Sets the extra event list.
	 * 
	 * @param extraEventList
	 *            the extra event list to set
	 */
	public void setExtraEventList(List<String> extraEventList) {
		this.extraEventList = extraEventList;
	}

	/**
	 * Gets the {@code IHrefResolver} used by the flattener object. Returns by default a
	 * {@link com.itextpdf.tool.xml.xtra.xfa.resolver.HrefResolver} instance with a null path.
	 *
	 * @return the current {@code IHrefResolver}
	 */
	public IHrefResolver getHrefResolver() {
		return hrefResolver;
	}

	/**
	 * Sets the {@code IHrefResolver} used by the flattener object.
	 *
	 * @param hrefResolver a new target for the default {@code hrefResolver}.
	 */
	public void setHrefResolver(IHrefResolver hrefResolver) {
		this.hrefResolver = hrefResolver;
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 */
	@Deprecated
	public XFAFlattener() {
		product = new LicenseKeyProduct(productName, productMajor, productMinor, new LicenseKeyProductFeature[0]);
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 * 
	 * @param fontsPath
	 *            path to fonts
	 */
	@Deprecated
	public XFAFlattener(String fontsPath) {
		this();
		fontSettings = new XFAFontSettings(fontsPath);
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 * 
	 * @param fontsPath
	 *            path to fonts
	 * @param fontsMap
	 *            has tableName as key and metricsName value
	 */
	@Deprecated
	public XFAFlattener(String fontsPath, HashMap<String, String> fontsMap) {
		this(fontsPath);
		// The settings from the chained constructor are replaced, and the result is built from the
		// map alone.
		fontSettings = new XFAFontSettings(fontsMap);
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 * 
	 * @param cssAppliers
	 *            css appliers
	 */
	@Deprecated
	public XFAFlattener(CssAppliers cssAppliers) {
		this.cssAppliers = cssAppliers;
		product = new LicenseKeyProduct(productName, productMajor, productMinor, new LicenseKeyProductFeature[0]);
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 * 
	 * @param cssAppliers
	 *            css appliers
	 * @param fontsPath
	 *            path to fonts
	 */
	@Deprecated
	public XFAFlattener(CssAppliers cssAppliers, String fontsPath) {
		this(cssAppliers);
		fontSettings = new XFAFontSettings(fontsPath);
	}

	/**
	 * Constructs the flattener instance without document and writer.
	 * 
	 * @param cssAppliers
	 *            css appliers
	 * @param fontsPath
	 *            path to fonts
	 * @param fontsMap
	 *            has tableName as key and metricsName value
	 */
	@Deprecated
	public XFAFlattener(CssAppliers cssAppliers, String fontsPath, HashMap<String, String> fontsMap) {
		this(cssAppliers, fontsPath);
		// The settings from the chained constructor are replaced, and the result is built from the
		// map alone.
		fontSettings = new XFAFontSettings(fontsMap);
	}

	/**
	 * Flattens the XFA form into the given document and writer.
	 * 
	 * @param reader
	 *            PdfReader
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 * @param extractXdpStreamsConcurrently
	 *            use additional background threads to extract XDP streams
	 * @throws IOException
	 * @throws InterruptedException
	 */
	@Deprecated
	public synchronized void flatten(PdfReader reader, Document document, PdfWriter writer,
			boolean extractXdpStreamsConcurrently) throws IOException, InterruptedException {
		// The fields are set and the run is made under the instance lock, so concurrent calls
		// through these overloads do not interleave.
		this.document = document;
		this.writer = writer;
		flatten(reader, extractXdpStreamsConcurrently);
	}

	/**
	 * Flattens the XFA form into the given document and writer.
	 * 
	 * @param reader
	 *            PdfReader
	 * @param document
	 *            Document
	 * @param writer
	 *            PdfWriter
	 * @throws IOException
	 * @throws InterruptedException
	 */
	@Deprecated
	public synchronized void flatten(PdfReader reader, Document document, PdfWriter writer) throws IOException,
			InterruptedException {
		// This deprecated overload extracts concurrently by default, whereas flatten(PdfReader)
		// does not.
		flatten(reader, document, writer, true);
	}

	/**
	 * Flattens the XFA form into the given document and writer.
	 * 
	 * @param xdpStream
	 *            XDP stream
	 * @param document
	 *            Main document
	 * @param writer
	 *            PdfWriter
	 * @throws IOException
	 */
	@Deprecated
	public synchronized void flatten(InputStream xdpStream, Document document, PdfWriter writer) throws IOException {
		this.document = document;
		this.writer = writer;
		flatten(xdpStream);
	}

	/**
	 * Flattens the XFA form into the given document and writer.
	 * 
	 * @param xdpData
	 *            XDP data document
	 * @param document
	 *            Main document
	 * @param writer
	 *            PdfWriter
	 * @throws IOException
	 */
	@Deprecated
	public synchronized void flatten(org.w3c.dom.Document xdpData, Document document, PdfWriter writer)
			throws IOException {
		this.document = document;
		this.writer = writer;
		flatten(xdpData);
	}

	/**
	 * Does nothing.
	 */
	@Deprecated
	public void dispose() {
	}

	/**
	 * License key product name
	 */
	private static final String productName = "xfaworker";

	/**
	 * License key product major version
	 */
	private static final int productMajor = 5;

	/**
	 * License key product minor version
	 */
	private static final int productMinor = 5;

	/**
	 * License key product
	 */
	private LicenseKeyProduct product;

	/**
	 * Periodicity of license check
	 */
	private static final int checkEveryN = 20;

	/**
	 * Time counter for license check
	 */
	private int counter = 0;

	/**
	 * XFA package entries that are extracted
	 */
	private static final Set<String> entries = new HashSet<String>(
			Arrays.asList(new String[] { "preamble", "config", "template",
					"connectionSets", "localeSet", "xmpmeta", "postamble",
					"datasets", "form" }));

	/**
	 * Inner runnable class for concurrent extraction of XDP streams.
	 */
	private final class ExtractStreamRunner implements Runnable {
		/**
		 * One task reads one XFA packet stream into the shared map and always counts down the
		 * latch, even on failure; a read failure is kept in error for the waiting thread.
		 */
		final private String key;
		final private int index;
		final private PdfReader reader;
		final private PdfArray asArray;
		final private SettableLatch latch;
		final private Map<String, ByteArrayInputStream> map;
		private IOException error;

		private ExtractStreamRunner(String key, int index, PdfReader reader,
				PdfArray asArray, SettableLatch latch,
				Map<String, ByteArrayInputStream> map) {
			this.key = key;
			this.index = index;
			this.reader = reader;
			this.asArray = asArray;
			this.latch = latch;
			this.map = map;
		}

		@Override
		public void run() {
			PdfObject pdfObject = asArray.getPdfObject(index);
			try {
				// The PdfReader is shared by all extraction tasks, so reading from it is
				// serialized. Only the map writes may overlap, which is why the map is concurrent.
				synchronized (this.reader) {
					map.put(this.key, getStreamContents(this.reader, pdfObject));
				}
			} catch (IOException e) {
				error = e;
			} finally {
				latch.decrement();
			}
		}
	}

	/**
	 * Initializes the flattener state for a new run.
	 * 
	 * @return the AcroForm of the reader, or null if there is no reader
	 */
	private PRAcroForm initFlattener(PdfReader reader) {
		// check license
		if (counter == 0) {
			LicenseKey.checkLicense(product);
		}
		else if (counter == checkEveryN) {
			// The counter cycles from 0 to 20 and the license is checked only when it is 0. So of
			// the calls on one instance, the 1st, 22nd and 43rd run the check.
			counter = -1;
		}
		++counter;

		PRAcroForm acroForm = null;

		// ==========================
		// Take care of the images stored in the acroform
		// ==========================
		if (reader != null) {
			acroForm = reader.getAcroForm();
			if (null == acroForm) {
				// The reader path requires an AcroForm, and the caller uses its XFA entry.
				throw new NoAcroFormFound();
			}

			PdfDictionary catalog = reader.getCatalog();
			PdfDictionary names = catalog.getAsDict(PdfName.NAMES);

			if (names != null) {
				PdfDictionary xfaImagesDict = names.getAsDict(new PdfName(
						"XFAImages"));
				if (xfaImagesDict != null) {
					xfaImagesArr = xfaImagesDict.getAsArray(PdfName.NAMES);
				}
			}
		}

		fontProvider = new XFAFontProvider(acroForm, fontSettings);

		// ==========================
		// Take care of the fonts stored in the page resources
		// ==========================
		if (fontSettings != null && fontSettings.isUseDocumentNotXFAFonts() && reader != null) {
			// Page numbers in PdfReader start at 1.
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				PdfDictionary pageResources = reader.getPageResources(i);
				if (pageResources != null) {
					PdfDictionary fontDictionary = pageResources.getAsDict(PdfName.FONT);
					if (fontDictionary != null) {
						fontProvider.addFonts(fontDictionary);
					}
				}
			}
		}

		// ==========================
		// Configure css appliers impl.
		// ==========================
		cssAppliers = new XFACssAppliersImpl();
		cssAppliers.setChunkCssAplier(new XFAChunkCssApplier(fontProvider));
		// A new context is made on every run, so anything set on the previous context is not
		// carried over.
		flattenerContext = new FlattenerContext(fontProvider, document,
				xfaImagesArr);
		this.reader = reader;
		flattenerContext.setReader(reader);

		// Set default host and app configurations if not set by the user
		if (hostConfig == null) {
			hostConfig = new HostConfig();
		}
		flattenerContext.setHostConfig(hostConfig);

		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		flattenerContext.setAppConfig(appConfig);

		// ==========================
		// Init JavaScript model
		// ==========================
		jsXfa = new JsXfa(flattenerContext);

		return acroForm;
	}

	/**
	 * Processes xdp stream
	 * 
	 * @param bytes
	 *            XDP bytes
	 * @return the data pipeline filled from the XDP
	 * @throws IOException
	 */
	private DataPipeline processXDP(byte[] bytes) throws IOException {
		ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
		// ==========================
		// Start processing pipeline
		// ==========================
		TemplateBuilderPipeline template = new TemplateBuilderPipeline(cssAppliers,
				hrefResolver);
		TemplateBuilderPipeline form = new FormBuilderPipeline(cssAppliers);
		DataPipeline dataPipeline = new DataPipeline(null, cssAppliers, jsXfa);
		LocalePipeline locale = new LocalePipeline(null, defaultLocale);
		XdpPipeline xdpPipeline = new XdpPipeline(locale,
				new PositionalToPointsPipeline(template), new PositionalToPointsPipeline(
						form), dataPipeline, new PdfPipeline(null, flattenerContext));
		XFAWorker worker = new XFAWorker(xdpPipeline);
		XMLParser parser = new XMLParser(false, worker);
		parser.parse(bin, true);
		try {
			// The was* checks skip the context lookups for packets the XDP did not contain.
			// formDom is only filled on this path.
			if (xdpPipeline.wasLocale()) {
				localeResolver = (LocaleResolver) XFAWorker
						.getWorkerContext().get(locale.getContextKey());
			}
			if (xdpPipeline.wasTemplate()) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				ObjectContext<?> objectContext = (ObjectContext) XFAWorker
						.getWorkerContext().get(template.getContextKey());
				XFAFlattenerData xfd = (XFAFlattenerData) objectContext.get();
				templateDom = xfd.getTemplateDom();
			}
			if (xdpPipeline.wasForm()) {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				ObjectContext<?> objectContext = (ObjectContext) XFAWorker
						.getWorkerContext().get(form.getContextKey());
				XFAFlattenerData xfd = (XFAFlattenerData) objectContext.get();
				formDom = xfd.getTemplateDom();
			}

			return dataPipeline;

		} catch (NoCustomContextException e) {
			throw new RuntimeWorkerException(e);
		}
	}

	/**
	 * Flattens the XFA form DOM.
	 * 
	 * @param closeFlattenDocument
	 *            will be closed after flattening
	 * @throws IOException
	 */
	private void flatten(DataPipeline dataPipeline, boolean closeFlattenDocument) throws IOException {
		// ==========================
		// Check data pipeline
		// ==========================
		if (dataPipeline == null) {
			// Without a data pipeline, an empty one is used and default data is built below.
			dataPipeline = new DataPipeline(null, cssAppliers, jsXfa);
		}
		// ==========================
		// Check form data
		// ==========================
		if (dataPipeline.getDataDom() == null) {
			// Create default data
			dataPipeline.setDataDom(new DataTag(UUID.randomUUID().toString()));
			JsDataModel datasetsNodeDom = new JsDataModel("datasets", jsXfa);
			dataPipeline.setDataSetsNodeDom(datasetsNodeDom);
			DataTag rootDataTag = new DataTag("data");
			JsDataGroup dataNode = new JsDataGroup(rootDataTag, datasetsNodeDom);
			rootDataTag.setNode(dataNode);
			datasetsNodeDom.addChild(dataNode);
			dataPipeline.setDataNodeDom(dataNode);
		}
		// Inject form data into javascript
		jsXfa.addChild(dataPipeline.getDataNodeDom());
		jsXfa.defineProperty("$data", dataPipeline.getDataNodeDom());
		// Inject data sets node into javascript
		jsXfa.addChild(dataPipeline.getDatasetsNodeDom());
		// ==========================
		// Check locale resolver
		// ==========================
		if (localeResolver == null) {
			localeResolver = new LocaleResolver();
			localeResolver.setDefaultLocale(defaultLocale);
		}
		flattenerContext.setLocaleResolver(localeResolver);

		// ==========================
		// Take form
		// ==========================
		JsForm jsForm = new JsForm(jsXfa);
		// Create builder with data from tag
		FormBuilder jsFormBuilder = new FormBuilder((XFATemplateTag) templateDom.getChild(
				"subform", ""), dataPipeline.getDataDom(), jsForm, flattenerContext);
		// Set to context
		flattenerContext.setFormBuilder(jsFormBuilder);
		// Take form from template
		formDomPositioner = (SubFormPositioner) jsFormBuilder.getFormDom();
		// ==========================
		// Build js model
		// ==========================
		jsForm.addChild(formDomPositioner);
		jsXfa.addChild(jsForm);

		// ==========================
		// Eagerly calculate the variables on script nodes
		// ==========================
		flattenerContext.evaluateScriptVariables();

		// ==========================
		// If it is no form then add template
		// ==========================
		if (!"template".equals(formDomPositioner.retrieveName())) {
			// Wrap in pseudo form (if root is not a form)
			JsTemplate templateJsObject = new JsTemplate(jsXfa);
			templateJsObject.defineProperty(formDomPositioner.retrieveName(), formDomPositioner);
			jsXfa.addChild(templateJsObject);
		}
		// ==========================
		// Take pageset
		// ==========================
		pageSet = (PageSet) formDomPositioner.searchNodeByClassName("pageSet");
		try {
			// ==========================
			// Place and position form DOM
			// ==========================
			if (pageSet != null) {
				// Attach pageSet to flattener context
				flattenerContext.setPageSet(pageSet);
				// Attach current formDom to flattener context
				flattenerContext.setDomPositioner(formDomPositioner);

				// Integrate locale into Document
				if (writer.isTagged()) {
					String locale = (String) formDomPositioner.getOwnProperty("locale");
					// If the form has no locale, en_US is used for the document language.
					if (locale == null)
						locale = "en_US";
					document.addLanguage(locale);
					document.setAccessibleAttribute(PdfName.LANG, new PdfString(
							locale));

					// Check if we have a title by now
					PdfDictionary info = writer.getInfo();
					if (info.get(PdfName.TITLE) == null) {
						String title = formDomPositioner.getName();
						// If the form has no name, "untitled" is used for the title.
						if (title == null)
							title = "untitled";
						info.put(PdfName.TITLE, new PdfString(title));
					}

					writer.setViewerPreferences(PdfWriter.DisplayDocTitle);
				}

				// Create xmp
				writer.createXmpMetadata();

				// Set view mode
				flattenerContext.setViewMode(viewMode);

				// Set extra event list to flattener context
				flattenerContext.setExtraEventList(extraEventList);

				// Place formDom
				placeFormDom();

				// Position elements
				positionElements();

				// If static content marked in DOM place content
				while (addStaticContent && pageSet.getCurrentPageArea() != null
						&& writer.getCurrentPageNumber() <= reader.getNumberOfPages()) {
					processBreak();
				}
			}
			if (closeFlattenDocument) {
				document.close();
			}
		} catch (DocumentException e) {
			throw new RuntimeWorkerException(e);
		}
	}

	/**
	 * Reads the bytes of a stream object, following an indirect reference if needed.
	 * 
	 * @param reader
	 *            PdfReader instance
	 * @param pdfObject
	 *            stream or reference to a stream
	 * @return stream contents
	 * @throws IOException
	 */
	private ByteArrayInputStream getStreamContents(PdfReader reader,
			PdfObject pdfObject) throws IOException {
		byte[] streamBytes = null;
		// An indirect reference is resolved to its stream first. A stream that is not read from
		// the PDF is rejected.
		if (pdfObject.isIndirect()) {
			streamBytes = getStreamFromIndirectReference(reader,
					(PdfIndirectReference) pdfObject);
		} else if (pdfObject instanceof PRStream) {
			streamBytes = PdfReader.getStreamBytes((PRStream) pdfObject);
		} else if (pdfObject.isStream())
			throw new RuntimeException("PdfStream found");

		return new ByteArrayInputStream(streamBytes);
	}

	/**
	 * Extracts stream bytes given a stream indirect reference.
	 * 
	 * @param reader
	 *            PdfReader instance
	 * @param tagIndirectReference
	 *            indirect reference
	 * @return stream bytes
	 * @throws IOException
	 */
	private byte[] getStreamFromIndirectReference(PdfReader reader,
			PdfIndirectReference tagIndirectReference) throws IOException {
		PdfObject pdfObject = reader.getPdfObject(tagIndirectReference.getNumber());
		// Assumes the referenced object is a stream read from the PDF.
		return PdfReader.getStreamBytes((PRStream) pdfObject);
	}

	/**
	 * Positions the form DOM over the pages, creating new pages as needed.
	 * 
	 * @throws DocumentException
	 * @throws IOException
	 */
	private void positionElements() throws DocumentException, IOException {
		if (formDomPositioner != null) {
			List<Positioner> pageAreas = new ArrayList<Positioner>();
			if (pageSet.getCurrentPageArea() != null) {
				flattenerContext.setCurrentPageNumber(1);
				// Bottom left corner of content area is our origo
				XFARectangle boundingContentArea = pageSet.getCurrentPageArea().getCurrentContentArea().getRect()
						.clone();
				// The top of the first content area becomes the vertical origin of the form DOM.
				// For example, ury 756 translates the form by 756 and leaves the bounding area
				// with a top of 0.
				float pageContentAreaShift = boundingContentArea.getUry();
				// Transformation
				formDomPositioner.applyTranslation(0, pageContentAreaShift);
				// The matrix is saved before the x translation, so later pages can reapply their
				// own content area's llx.
				AffineTransform matrix = (AffineTransform) formDomPositioner.getTransformation().clone();
				formDomPositioner.applyTranslation(boundingContentArea.getLlx(), 0);

				// Calculate bounding area
				boundingContentArea.setUry(boundingContentArea.getUry() - pageContentAreaShift);

				// Position the positioner element tree
				Positioner overflowPositioner = formDomPositioner.position(writer.getDirectContent(),
						boundingContentArea, pageSet.getCurrentPageArea(), true, 0f);
				BreakConditions breakConditions = null;
				BreakConditions previousBreakConditions = null;
				// new page required
				while (overflowPositioner != null) {
					// Check trailer
					if (overflowPositioner.getOverflowConditions() != null) {
						// Check if additional trailer required
						TrailerLeaderElement trailer = overflowPositioner.getOverflowConditions().getCurrentTrailer();
						if (trailer != null) {
							// Get trailerParent
							Positioner trailerParentPositioner = overflowPositioner.getOverflowConditions()
									.getTrailerParent();
							XFARectangle trailerParentPositionerAbsoluteBbox = trailerParentPositioner.getAbsoluteBbox();
							XFARectangle overflowAbsoluteBbox = overflowPositioner.getAbsoluteBbox();
							// Position trailer
							Positioner trailerPositioner = (Positioner) flattenerContext.getFormBuilder()
									.buildSubForm(trailer.getFormTag(), null, null);
							// No need to position trailerPositioner if it is not visible
							trailerPositioner.place(trailerParentPositionerAbsoluteBbox.getLlx(),
									overflowAbsoluteBbox.getUry());
							if (trailerPositioner.isVisible()) {
								trailerPositioner.position(writer.getDirectContent(), null, null, false, 0f);
							}

							overflowPositioner.getOverflowConditions().getNextTrailer();
						}

					}
					// This is the vertical offset between the area just filled and the top of the
					// current content area. It is expressed in the coordinates of the translated
					// form DOM, so the next page continues where the overflow started.
					float shift = pageContentAreaShift
							+ boundingContentArea.getUry()
							- pageSet.getCurrentPageArea().getCurrentContentArea().getRect().getUry();
					previousBreakConditions = breakConditions;
					breakConditions = overflowPositioner.getBreakConditions();
					// The break is cleared once it has been taken from the positioner, so the same
					// break is not applied again on the next pass.
					overflowPositioner.setBreakConditions(null);

					// Find the next content area
					ContentArea nextContentArea = pageSet.nextContentArea(breakConditions);
					// Check contentArea
					if (nextContentArea != null && nextContentArea.getPageArea() == pageSet.getCurrentPageArea()
							&& pageSet.getCurrentPageArea().getCurrentContentArea() != nextContentArea) {
						// if contentArea changed, then set it to the current
						// pageArea
						pageSet.getCurrentPageArea().setCurrentContentArea(nextContentArea);
					} else {
						// we need a template on the current pageArea for
						// background

						if (
								!writer.isPageEmpty()
								|| writer.getPageNumber() > 1 &&
										breakConditions != null && breakConditions.evaluate() &&
										breakConditions.getTarget() != null && !BreakConditions.targetsEqual(previousBreakConditions, breakConditions)
								|| breakConditions != null && breakConditions.evaluate() &&
										writer.getPageNumber() == 1 && "before".equals(breakConditions.getSubType()) &&
										breakConditions.getTarget() == null
								|| breakConditions != null && breakConditions.evaluate() &&
										previousBreakConditions != null && previousBreakConditions.evaluate() &&
										"before".equals(breakConditions.getSubType()) &&
										"after".equals(previousBreakConditions.getSubType()) &&
										!BreakConditions.targetsEqual(previousBreakConditions, breakConditions)
								|| breakConditions != null && breakConditions.evaluate() &&
										previousBreakConditions != null && previousBreakConditions.evaluate() &&
										"before".equals(breakConditions.getSubType()) &&
										"before".equals(previousBreakConditions.getSubType()) &&
										breakConditions.getPositioner() == previousBreakConditions.getPositioner()
							)
						{
							Positioner pageAreaPositioner = null;
							// A page area used for an earlier page gets a new instance, so each
							// page has its own positioner, canvas and start page number.
							if (pageAreas.contains(pageSet.getCurrentPageArea())) {
								pageAreaPositioner = pageSet.getNewInstanceOfCurrentPageArea();
							} else {
								pageAreaPositioner = pageSet.getCurrentPageArea();
							}
							// place on page
							PdfTemplate pdfTemplate = writer.getDirectContentUnder().createTemplate(
									pageSet.getCurrentPageArea().getCurrentContentArea().getRect().getWidth(),
									pageSet.getCurrentPageArea().getCurrentContentArea().getRect().getHeight());
							// The bounding box is widened to the whole page so the page area
							// drawing is not clipped to the content area size.
							pdfTemplate.setBoundingBox(writer.getPageSize());
							writer.getDirectContentUnder().addTemplate(pdfTemplate, 0, 0, true);
							pageAreaPositioner.setCanvas(pdfTemplate);

							pageAreaPositioner.setStartPageNumber(flattenerContext.getCurrentPageNumber());
							pageAreas.add(pageAreaPositioner);

							addWatermark();
						}
						// The page number passed is that of the page about to be created.
						pageSet.nextPageArea(breakConditions, nextContentArea, writer.getCurrentPageNumber() + 1);
						processBreak();
					}
					// Without a page area, layout stops and any remaining overflow is not placed.
					if (pageSet.getCurrentPageArea() == null)
						break;
					// Check getCurrentPageArea
					flattenerContext.setCurrentPageNumber(writer.getPageNumber());
					boundingContentArea = pageSet.getCurrentPageArea().getCurrentContentArea().getRect().clone();

					// Check leader
					if (overflowPositioner.getOverflowConditions() != null) {
						// Check if additional leader required
						TrailerLeaderElement leader = overflowPositioner.getOverflowConditions().getCurrentLeader();
						if (leader != null) {
							// Get leaderParent
							Positioner leaderParentPositioner = overflowPositioner.getOverflowConditions()
									.getLeaderParent();
							// A leader is only repeated when its parent is split across pages or
							// uses positioned layout.
							if (leaderParentPositioner.getPositionState() == PositionResult.State.CONTENT_PART
									|| "position".equals(leaderParentPositioner.getLayout())) {
								// Position leader
								float leaderParentAbsoluteLlx = 0;
								if (overflowPositioner.getParent() != null) {
									XFARectangle overflowPositionerParentBbox = overflowPositioner.getParent()
											.getAbsoluteBbox(true);
									overflowPositioner.getParent().applyMargins(overflowPositionerParentBbox);
									leaderParentAbsoluteLlx = overflowPositionerParentBbox.getLlx();
								} else {
									leaderParentAbsoluteLlx = leaderParentPositioner.getAbsoluteBbox(true)
											.getLlx();
								}
								Positioner leaderPositioner = (Positioner) flattenerContext.getFormBuilder()
										.buildSubformInstance(leader.getFormTag(), null,
												leaderParentPositioner.getData(), true);
								// No a correctly built leader, skip 'position'
								// calculations if it's null
								if (leaderPositioner != null) {
									if ("table".equals(leaderParentPositioner.getLayout())) {
										// Apply special table rules on the newly built
										// row
										TableLayoutManager tableLayoutManager = new TableLayoutManager(
												leaderParentPositioner);
										tableLayoutManager.preprocessHorizontalCellLayout(leaderPositioner);
									}
									// No need to position leader if it is not
									// visible
									leaderPositioner.defineProperty("y", null);
									leaderPositioner.defineProperty("x", null);
									leaderPositioner.place(
											boundingContentArea.getLlx()+leaderParentAbsoluteLlx, boundingContentArea.getUry() + shift);
									if (leaderPositioner.isVisible()) {
										leaderPositioner.position(writer.getDirectContent(), null, null, false,
												0f);
									}
									// A leader that is invisible but not hidden is not drawn, yet
									// it still reserves its height.
									if (!leaderPositioner.isHidden()) {
										shift -= leaderPositioner.getBBox().getHeight();
									}
									overflowPositioner.getOverflowConditions().getNextLeader();
								}
							}
						}
					}

					// Constrictional shift 
					if (!overflowPositioner.isHidden()) {
						shift += boundingContentArea.getUry()
								- (overflowPositioner.getAbsoluteBbox(true).getUry() + pageContentAreaShift);
					}
					boundingContentArea.setUry(boundingContentArea.getUry() - pageContentAreaShift - shift);
					// The transform is rebuilt from the saved matrix, which holds only the
					// vertical translation. The new content area's llx is then applied fresh
					// instead of being added to the previous page's x offset.
					formDomPositioner.setTransformation(matrix);
					formDomPositioner.applyTranslation(0, shift);
					matrix = (AffineTransform) formDomPositioner.getTransformation().clone();
					formDomPositioner.applyTranslation(boundingContentArea.getLlx(), 0);

					// The accumulated shift carries into the next page's calculation.
					pageContentAreaShift += shift;

					overflowPositioner = formDomPositioner.position(writer.getDirectContent(), boundingContentArea,
							pageSet.getCurrentPageArea(), true, 0f);
				}
				Positioner pageAreaPositioner = null;

				// Print watermark to last PageArea template
				int pageCount = writer.getPageNumber();
				flattenerContext.setPageCount(pageCount);
				// A trailing empty page that no break asked for is left out of the page count.
				if (pageCount > 1 && writer.isPageEmpty() && breakConditions == null) {
					pageCount--;
					flattenerContext.setPageCount(pageCount);
				} else {
					if (writer.isPageEmpty()) {
						// PDFDOCENCODING 0x25 '%'
						writer.getDirectContent().getInternalBuffer().append("%blank page");
					}

					if (pageSet.getCurrentPageArea() != null) {
						if (pageAreas.contains(pageSet.getCurrentPageArea())) {
							pageAreaPositioner = pageSet.getNewInstanceOfCurrentPageArea();
						} else {
							pageAreaPositioner = pageSet.getCurrentPageArea();
						}
						// place on page
						pageAreaPositioner.setCanvas(writer.getDirectContentUnder());
						pageAreaPositioner.setStartPageNumber(pageCount);
						pageAreas.add(pageAreaPositioner);
						addWatermark();
					}
				}

				// Page area scripts run only after all layout is done, so the final page count is
				// already set in the context. The current page number is set to each area's own
				// start page.
				Iterator<Positioner> positionItr = pageAreas.iterator();
				while (positionItr.hasNext()) {
					pageAreaPositioner = positionItr.next();
					flattenerContext.setCurrentPageNumber(pageAreaPositioner.getStartPageNumber());
					pageAreaPositioner.execEvent("initialize", null);
					pageAreaPositioner.execCalculate();
					pageAreaPositioner.execEvent("ready", null);
					pageAreaPositioner.execEvent("docReady", null);
					pageAreaPositioner.execValidate();
					if (extraEventList != null) {
						for (String event : extraEventList) {
							pageAreaPositioner.execEvent(event, null);
						}
					}
					pageAreaPositioner.place();
					pageAreaPositioner.position(pageAreaPositioner.getCanvas(), null, null, false, 0f);
					// Each page area is dropped from the list once it has been drawn.
					positionItr.remove();
				}

				// Restore page count
				flattenerContext.setCurrentPageNumber(pageCount);
				// Draw unresolved text drawers
				flattenerContext.drawUnresolvedTextDrawers();

				// Clean unposition formDom from flattener context
				formDomPositioner = null;
			}
		}
	}

	private void processBreak() throws DocumentException, IOException {
		// The document is opened lazily on the first page break.
		if (!document.isOpen()) {
			document.open();
		}
		if (pageSet.getCurrentPageArea() != null) {
			// The page size must be set before newPage so the new page uses the page area's size.
			document.setPageSize(pageSet.getCurrentPageArea().getPageSize());
			document.newPage();
			// If static content marked in DOM place content
			if (addStaticContent && writer.getCurrentPageNumber() <= reader.getNumberOfPages()) {
				addStaticPageContent();
			}
			// Find instance counter
			JsInstanceManager instanceManager = pageSet.getInstanceManagerByTemplate(pageSet.getCurrentPageArea()
					.getTemplate());
			// Each page area started takes one from its instance manager's count.
			if (instanceManager != null)
				instanceManager.decCount();
			Positioner pageAreaPositioner = (Positioner) flattenerContext.getFormBuilder().buildSubForm(
					pageSet.getCurrentPageArea().getTemplate(), 
					pageSet.getCurrentPageArea().getData(),
					pageSet);
			pageAreaPositioner.setStartPageNumber(flattenerContext.getCurrentPageNumber());
			pageAreaPositioner.execEvent("initialize", null);
			pageAreaPositioner.execEvent("ready", null);
			pageAreaPositioner.execEvent("docReady", null);
			pageAreaPositioner.execValidate();
			if (extraEventList != null) {
				for (String event : extraEventList) {
					pageAreaPositioner.execEvent(event, null);
				}
			}
		}
	}

	private void addStaticPageContent() {
		PdfImportedPage page = writer.getImportedPage(reader, writer.getCurrentPageNumber());
		int rotationAngle = page.getRotation();
		// A negative rotation stays negative here (-90 % 360 is -90), and the rotate and translate
		// steps below handle it the same way.
		rotationAngle %= 360;
		if (rotationAngle != 0) {
			Point2D lowLeft = new Point(page.getBoundingBox().getLeft(), page.getBoundingBox().getBottom());
			Point2D upperRight = new Point(page.getBoundingBox().getRight(), page.getBoundingBox().getTop());
			AffineTransform rotation = AffineTransform.getRotateInstance(Math.toRadians(-rotationAngle));
			// Turns the imported page back upright. Its two opposite corners are rotated by the
			// negative angle, and the result is shifted so that the rotated box's lower-left
			// corner sits at the origin. For example, a 612 x 792 page with rotation 90 maps
			// (612,792) to (792,-612). The normalized box then has a bottom of -612, so the
			// content is translated up by 612.
			lowLeft = rotation.transform(lowLeft, null);
			upperRight = rotation.transform(upperRight, null);
			Rectangle transformedRectangle = new Rectangle((float) lowLeft.getX(), (float) lowLeft.getY(),
					(float) upperRight.getX(), (float) upperRight.getY());
			transformedRectangle.normalize();
			AffineTransform transformation = new AffineTransform(1, 0, 0, 1, -transformedRectangle.getLeft(),
					-transformedRectangle.getBottom());
			transformation.concatenate(rotation);
			double[] transformationMatrix = new double[6];
			transformation.getMatrix(transformationMatrix);
			page.setMatrix((float) transformationMatrix[0], (float) transformationMatrix[1],
					(float) transformationMatrix[2], (float) transformationMatrix[3], (float) transformationMatrix[4],
					(float) transformationMatrix[5]);
		}
		writer.getDirectContent().addTemplate(page, 0, 0);
	}

	/**
	 * Adds a trial watermark to the current page when running with a trial license.
	 * 
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void addWatermark() throws IOException, DocumentException {
		// ==========================
		// Trial watermark
		// ==========================
		// Check trial
		if (LicenseKey.isTrial()) {

			String text = "TRIAL VERSION";
			PdfContentByte canvas = writer.getDirectContent();
			canvas.saveState();

			Rectangle pageSize = writer.getPageSize();
			// diagonal of the page
			float textLine = (float) Math.sqrt(pageSize.getWidth() * pageSize.getWidth() + pageSize.getHeight()
					* pageSize.getHeight());

			float fontSize = textLine / 10;
			float t = pageSize.getHeight() / pageSize.getWidth();
			canvas.concatCTM(AffineTransform.getRotateInstance((float) Math.atan(t)));

			canvas.beginText();

			PdfGState gs = new PdfGState();
			gs.setFillOpacity(0.5f);
			canvas.setGState(gs);

			canvas.setRGBColorFill(0xFF, 0x00, 0x00);
			BaseFont bf = BaseFont.createFont("Helvetica-Bold", BaseFont.WINANSI, false);
			canvas.setFontAndSize(bf, fontSize);

			float textwidth = canvas.getEffectiveStringWidth(text, false);
			float asc = bf.getAscentPoint(text, fontSize);
			float desc = bf.getDescentPoint(text, fontSize);

			// Centers the text along the diagonal and centers it vertically on the line, using
			// ascent plus descent.
			canvas.moveText((textLine - textwidth) / 2, - (asc + desc) / 2);

			canvas.showText(text);
			canvas.endText();

			canvas.restoreState();
		}
	}

	/**
	 * Runs the form events and lays out the form DOM on the first page.
	 * 
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void placeFormDom() throws DocumentException, IOException {
		// Calculate instance counters
		pageSet.nextPageArea(null, null, 1);

		processBreak();
		// Lay out javascript
		formDomPositioner.execEvent("initialize", null); // initialize
		formDomPositioner.execCalculate(); // calculate
		formDomPositioner.execEvent("ready", "$form");
		formDomPositioner.execEvent("docReady", null);
		formDomPositioner.execValidate();
		if (extraEventList != null) {
			for (String event : extraEventList) {
				formDomPositioner.execEvent(event, null);
			}
		}

		// Layout form dom
		formDomPositioner.place();
		// The layout flag is on only while the layout ready event runs.
		flattenerContext.setValidateLayout(true);
		formDomPositioner.execEvent("ready", "$layout");
		flattenerContext.setValidateLayout(false);
		// Eagerly check if a relayout needs to be done before actually
		// positioning
		formDomPositioner.relayout(false);
	}
}
