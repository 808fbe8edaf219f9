package ir;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.AliasDef;
import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.PrimitiveDef;
import org.omg.CORBA.Repository;
import org.omg.CORBA.StringDef;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * Stand-in for an interface repository server: an in-memory Repository whose definitions are proxies.
 */
public class InterfaceRepository extends LocalObject implements ORBInitializer {
	Map _ids = new HashMap();

	public void pre_init(ORBInitInfo info) {
		try {
			info.register_initial_reference("InterfaceRepository", (Repository) def(Repository.class));
		} catch (InvalidName e) {
			throw new IllegalStateException(e);
		}
	}

	public void post_init(ORBInitInfo info) {
	}

	Object def(Class type, Object... attributes) {
		Map a = new HashMap();
		for (int i = 0; i < attributes.length; i += 2) {
			a.put(attributes[i], attributes[i + 1]);
		}
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, args) -> call(a, m.getName(), args));
	}

	Object call(Map a, String method, Object[] args) {
		switch (method) {
		case "get_primitive":
			return def(PrimitiveDef.class, "def_kind", DefinitionKind.dk_Primitive, "kind", args[0]);
		case "create_string":
			return def(StringDef.class, "def_kind", DefinitionKind.dk_String);
		case "create_alias":
			System.out.println(method + " " + args[0]);
			// Unlike a real repository, which raises BAD_PARAM when a repository id is already in
			// use, this stub silently replaces the earlier definition.
			return created(args[0], def(AliasDef.class, "def_kind", DefinitionKind.dk_Alias, "original_type_def", args[3]));
		case "create_constant":
			Any value = (Any) args[4];
			System.out.println(method + " " + args[0] + " " + value + " " + value.type().kind());
			return created(args[0], def(ConstantDef.class, "def_kind", DefinitionKind.dk_Constant, "type_def", args[3], "value", value));
		case "lookup_id":
			return _ids.get(args[0]);
		}
		return a.get(method);
	}

	Object created(Object id, Object def) {
		_ids.put(id, def);
		return def;
	}
}
