/*
 * Builds the PDF bookmark outline and installs the HTML pipeline's link and image providers. The
 * current outline position is held in the context: createPDFBookmark adds a node and makes it
 * current, and closeBookMark moves back to its parent, so creates and closes must come in pairs. A
 * regular bookmark records its node as the ibookmark parent, and each createPDFBookmark call
 * clears that value, so it serves as master for the next ibookmark only.
 */
package com.itextpdf.tool.itextdoc.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfDestination;
import com.itextpdf.text.pdf.PdfOutline;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.HeaderNode;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.itextpdf.tool.xml.pipeline.html.ImageProvider;
import com.itextpdf.tool.xml.pipeline.html.LinkProvider;

import java.util.HashMap;
import java.util.Map;

public class PdfUtilImpl implements PdfUtil {

	@Override
	public void setLinkProvider(WorkerContext ctx, Tag t) throws NoCustomContextException {
		final Map<String, String> attr = t.getAttributes();
		// Throws NoCustomContextException when no HtmlPipeline context is registered.
		HtmlPipelineContext hpc = (HtmlPipelineContext) ctx.get(HtmlPipeline.class.getName());
		hpc.setLinkProvider(new LinkProvider() {
			@Override
			public String getLinkRoot() {
				// Reads the "url" attribute each time it is called; this is null when the tag has
				// no such attribute.
				return attr.get("url");
			}
		});
	}

	@Override
	public void setImageProvider(WorkerContext ctx, Tag t) throws NoCustomContextException {
		final Map<String, String> attr = t.getAttributes();
		final HtmlPipelineContext hpc = (HtmlPipelineContext) ctx.get(HtmlPipeline.class.getName());
		hpc.setImageProvider(new ImageProvider() {
			// Image cache keyed by src, kept separately for each provider that is installed.
			private final HashMap<String, Image> map = new HashMap<String, Image>();

			public void store(String src, Image img) {
				map.put(src, img);
			}

			public Image retrieve(String src) {
				return map.get(src);
			}

			public void reset() {
				map.clear();
			}

			@Override
			public String getImageRootPath() {
				// The image root comes from the tag's "dir" attribute.
				return attr.get("dir");
			}
		});
	}

	@Override
	public void closeBookMark(DocumentationPipelineContext dpc) {
		// Undoes one createPDFBookmark by making the parent node current again.
		dpc.setOutline(dpc.getOutline().parent());
	}

	@Override
	public void createIBookMark(DocumentationPipelineContext dpc, Map<String, String> attr) {
		String title = attr.get("ibookmark");
		HeaderNode master;
		// If a regular bookmark was made just before, the ibookmark is placed relative to it, even
		// when the outline has since moved back up.
		if (null != dpc.getIBookmarkParent()) {
			master = dpc.getIBookmarkParent();
		}
		else {
			master = dpc.getOutline();
		}
		createPDFBookmark(dpc, title, master);
	}

	@Override
	public void createBookMark(DocumentationPipelineContext dpc, Map<String, String> attr) {
		String title = attr.get("title");
		if (null == title) {
			// A placeholder is used so that a part without a title still gets an outline entry.
			title = "!untitled!";
		}
		HeaderNode node = createPDFBookmark(dpc, title, dpc.getOutline());
		// Set after createPDFBookmark, which clears this value, so it lasts only until the next
		// bookmark is made.
		dpc.setIBookmarkParent(node);
	}

	@Override
	public HeaderNode createPDFBookmark(DocumentationPipelineContext dpc, String title, HeaderNode master) {
		int level = dpc.bookmarkLevel();
		if (null != dpc.getIBookmarkParent()) {
			dpc.setIBookmarkParent(null);
		}
		HeaderNode root = null;
		// With an equal level the node becomes master's sibling, and a higher level nests it under
		// master. A lower level climbs, for example level 1 from master at level 3 stops at the
		// first ancestor with a level below 1, so the node becomes a sibling of the level 1 entry.
		if (level == master.level()) {
			root = master.parent();
		}
		else if (level < master.level()) {
			root = master.parent();
			while (level <= root.level()) {
				root = root.parent();
			}
		}
		else {
			root = master;
		}
		// The jump target is x 20 at the writer's current vertical position; in an XYZ
		// destination, a zoom of 0 keeps the viewer's zoom.
		PdfDestination destination = new PdfDestination(PdfDestination.XYZ, 20, dpc.getWriter().getVerticalPosition(false), 0);
		// The PdfOutline is attached under root's outline, and the HeaderNode links to root so
		// that closeBookMark can return to it.
		HeaderNode node = new HeaderNode(level, new PdfOutline(root.outline(), destination, title), root);
		dpc.setOutline(node);
		return node;
	}

}
