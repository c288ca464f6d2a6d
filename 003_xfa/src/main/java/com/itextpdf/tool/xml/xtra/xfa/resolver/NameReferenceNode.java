/*
 * Tests whether a form node matches a SOM name reference, either a bare name or a name with an
 * index taken from splitNameIndexPair.
 */
package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.List;

public class NameReferenceNode extends SomExpressionNode {
	
	public NameReferenceNode(String reference) {
		super(reference);
	}

	@Override
	public boolean match(FormNode node) {
		if (node != null) {
			XFAUtil.NameIndexPair nameIndexPair = XFAUtil.splitNameIndexPair(reference);
			boolean nameMatches = nameIndexPair.name.equals(node.retrieveAttribute("name"));
			if (nameIndexPair.index == -1) {
				return nameMatches;
			} else if (nameMatches) {
				// Index n picks the n-th sibling, counting from 0, whose name equals the reference
				// name. For children a, b, a and reference "a[1]", the counting reaches 1 at the
				// third child, which must be the node itself. Reaching the node before that index
				// ends the loop with no match.
				List<FormNode> siblings = node.retrieveParent().retrieveChildren();
				int curSiblingIndex = 0;
				for (FormNode sibling : siblings) {
					if (nameIndexPair.name.equals(sibling.retrieveAttribute("name"))) {
						if (curSiblingIndex == nameIndexPair.index) {
							return node == sibling;
						}
						++curSiblingIndex;						
					}
					if (node == sibling) {
						// If we've come this far without a match, break cycle and return false.
						break;
					}					
				}
			}
		}
		return false;
	}
}
