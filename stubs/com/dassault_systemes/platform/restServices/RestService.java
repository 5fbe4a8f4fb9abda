// Stand-in for the host PLM server's API: sign-in is not rebuilt, the user is the one that
// the HTTP Basic Authorization header names (the password is not checked).
package com.dassault_systemes.platform.restServices;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

public class RestService {

	protected matrix.db.Context getAuthenticatedContext(HttpServletRequest request, boolean roleRequired) throws Exception {

		String header = request.getHeader("Authorization");
		String user = "";
		if (header != null && header.startsWith("Basic ")) {
			user = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":")[0];
		}
		if (user.isEmpty()) {
			throw new Exception("No user signed in: give one by HTTP Basic authentication");
		}
		return new matrix.db.Context(user);
	}
}
