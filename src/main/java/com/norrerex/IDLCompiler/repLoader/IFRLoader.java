/*
 * Command-line entry that parses each IDL file named in the arguments and passes its tree to one
 * shared visitor, which writes definitions into the ORB's interface repository. Files are handled
 * in argument order, so a file can use names declared in earlier ones. The first parse or visit
 * error prints the file name with the message and exits with status 1, so no later file is loaded.
 */
package com.norrerex.IDLCompiler.repLoader;

import com.norrerex.IDLCompiler.JavaCCGenerated.IDLParser;
import com.norrerex.IDLCompiler.JavaCCGenerated.ParseException;
import com.norrerex.IDLCompiler.VisitException;
import com.norrerex.ORBInfra.ORB.Orb;

import java.io.FileReader;

import org.omg.CORBA.RepositoryHelper;

public class IFRLoader {
	public static void main(String[] files) throws Exception {
		IFRVisitor visitor = new IFRVisitor(RepositoryHelper.narrow(Orb.init().resolve_initial_references("InterfaceRepository")));
		for (String file : files) {
			try {
				visitor.visit(new IDLParser(new FileReader(file)).specification());
			} catch (ParseException | VisitException e) {
				System.err.println(file + ": " + e.getMessage());
				System.exit(1);
			}
		}
	}
}
