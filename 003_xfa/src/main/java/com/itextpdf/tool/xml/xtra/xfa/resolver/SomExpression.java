package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.List;

/**
 * A parsed SOM expression: a path of {@link SomExpressionNode} steps.
 */
public class SomExpression {

	public SomExpression(String expression) {
		throw new UnsupportedOperationException();
	}

	public void init() {
		throw new UnsupportedOperationException();
	}

	public boolean matchAndPop(XFATemplateTag tag) {
		throw new UnsupportedOperationException();
	}

	public List<SomExpressionNode> getNodePath() {
		throw new UnsupportedOperationException();
	}

	public FormNode resolveNode(XFATemplateTag root, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
