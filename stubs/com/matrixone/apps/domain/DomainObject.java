// Stand-in for the host PLM server's API: business objects and their connections, held in
// memory and shared by all the requests of the running server.
package com.matrixone.apps.domain;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

public class DomainObject {

	// Object id to the values of its selects; also the lock of all the data
	static final Map<String, Map<String, String>> OBJECTS = new HashMap<>();

	// Connections as { from id, relationship, to id }
	static final List<String[]> CONNECTIONS = new ArrayList<>();

	// The first state of each policy
	private static final Map<String, String> FIRST_STATES = new HashMap<>();
	static {
		FIRST_STATES.put("Project Task", "Create");
		FIRST_STATES.put("Person", "Active");
	}

	String oid;

	public DomainObject() {
	}

	public DomainObject(String oid) {
		this.oid = oid;
	}

	public void createObject(Context context, String type, String name, String revision, String policy,
			String vault) throws Exception {

		if (name == null || name.isEmpty()) {
			throw new Exception("A business object needs a name");
		}
		String now = Instant.now().toString();
		String state = FIRST_STATES.get(policy);
		Map<String, String> info = new HashMap<>();
		oid = UUID.randomUUID().toString();
		info.put("id", oid);
		info.put("type", type);
		info.put("name", name);
		info.put("revision", revision);
		info.put("policy", policy);
		info.put("current", state);
		info.put("originated", now);
		info.put("state[" + state + "].actual", now);
		synchronized (OBJECTS) {
			OBJECTS.put(oid, info);
		}
	}

	public void setDescription(Context context, String description) {
		synchronized (OBJECTS) {
			OBJECTS.get(oid).put("description", description);
		}
	}

	public Map<String, Object> getInfo(Context context, StringList selects) throws Exception {

		Map<String, Object> map = new LinkedHashMap<>();
		synchronized (OBJECTS) {
			if (!OBJECTS.containsKey(oid)) {
				throw new Exception("No business object has this id");
			}
			for (String select : selects) {
				List<String> values = select(oid, select);
				map.put(select, values.isEmpty() ? "" : values.size() == 1 ? values.get(0)
						: new StringList(values.toArray(new String[0])));
			}
		}
		return map;
	}

	// The values of a select on one object; from[R].to.<select> follows the connections R
	private static List<String> select(String oid, String select) {

		List<String> values = new ArrayList<>();
		if (select.startsWith("from[")) {
			int to = select.indexOf("].to.");
			String relationship = select.substring(5, to);
			for (String[] connection : CONNECTIONS) {
				if (connection[0].equals(oid) && connection[1].equals(relationship)) {
					values.addAll(select(connection[2], select.substring(to + 5)));
				}
			}
		} else if (OBJECTS.get(oid).get(select) != null) {
			values.add(OBJECTS.get(oid).get(select));
		}
		return values;
	}

	/**
	 * Unlike the platform's getRelatedObjects, this stub ignores relationshipSelects,
	 * recurseLevel, both where clauses and limit. It also matches relationshipPattern and
	 * typePattern only as exact names, not as patterns.
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern,
			StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
			short recurseLevel, String objectWhere, String relationshipWhere, int limit) throws Exception {

		MapList result = new MapList();
		synchronized (OBJECTS) {
			for (String[] connection : CONNECTIONS) {
				String related = getFrom && connection[0].equals(oid) ? connection[2]
						: getTo && connection[2].equals(oid) ? connection[0] : null;
				if (related != null && connection[1].equals(relationshipPattern)
						&& typePattern.equals(OBJECTS.get(related).get("type"))) {
					result.add(new DomainObject(related).getInfo(context, objectSelects));
				}
			}
		}
		return result;
	}

	public void deleteObject(Context context) throws Exception {
		synchronized (OBJECTS) {
			if (OBJECTS.remove(oid) == null) {
				throw new Exception("No business object has this id");
			}
			CONNECTIONS.removeIf(connection -> connection[0].equals(oid) || connection[2].equals(oid));
		}
	}
}
