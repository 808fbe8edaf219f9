/*
 * Signals a failure while walking the parse tree; the second constructor appends the line where
 * the node's first token begins.
 */
package com.norrerex.IDLCompiler;

import com.norrerex.IDLCompiler.JavaCCGenerated.SimpleNode;

public class VisitException extends Exception {
	public VisitException(String msg) {
		super(msg);
	}

	public VisitException(String msg, SimpleNode node) {
		super(msg + " at line " + node.jjtGetFirstToken().beginLine);
	}
}
