// Stand-in for the host PLM server's API: the Person object of the signed-in user, made the
// first time that it is asked for.
package com.matrixone.apps.domain.util;

import java.util.HashMap;
import java.util.Map;

import com.matrixone.apps.domain.DomainObject;

import matrix.db.Context;

public class PersonUtil {

	// User name to the handle on its Person object
	private static final Map<String, DomainObject> PERSONS = new HashMap<>();

	public static synchronized DomainObject getPersonObject(Context context) throws Exception {

		DomainObject person = PERSONS.get(context.getUser());
		if (person == null) {
			person = new DomainObject();
			person.createObject(context, "Person", context.getUser(), "-", "Person", null);
			PERSONS.put(context.getUser(), person);
		}
		return person;
	}
}
