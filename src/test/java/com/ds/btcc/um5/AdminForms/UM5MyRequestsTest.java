/*
 * Runs the module's JAX-RS application in a Grizzly servlet container and drives the myRequests
 * resources over HTTP, checking each JSON answer's msg and data. Every request goes through call,
 * which targets a path under myRequests/ and names the user in a Basic Authorization header.
 * create and list wrap call, and list also asserts "OK" before handing back the data array. Each
 * test signs in as its own user, so its list counts hold even when requests made by other tests
 * remain.
 */
package com.ds.btcc.um5.AdminForms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.StringReader;
import java.util.Base64;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Form;

import org.glassfish.jersey.servlet.ServletContainer;
import org.glassfish.jersey.test.DeploymentContext;
import org.glassfish.jersey.test.JerseyTest;
import org.glassfish.jersey.test.ServletDeploymentContext;
import org.glassfish.jersey.test.grizzly.GrizzlyWebTestContainerFactory;
import org.glassfish.jersey.test.spi.TestContainerFactory;
import org.junit.jupiter.api.Test;

// The four jobs over HTTP, with UM5AdminFormsModeler served at its @ApplicationPath
public class UM5MyRequestsTest extends JerseyTest {

	@Override
	protected TestContainerFactory getTestContainerFactory() {
		// A servlet-capable container is needed because configureDeployment builds a
		// ServletDeploymentContext.
		return new GrizzlyWebTestContainerFactory();
	}

	@Override
	protected DeploymentContext configureDeployment() {
		// The servlet path is read from the application's own @ApplicationPath, so target() URLs
		// match the path the application declares.
		return ServletDeploymentContext.forServlet(ServletContainer.class)
				.initParam("javax.ws.rs.Application", UM5AdminFormsModeler.class.getName())
				.servletPath(UM5AdminFormsModeler.class.getAnnotation(ApplicationPath.class).value()).build();
	}

	/**
	 * Reading the body as String.class throws for a non-success status, so every answer checked
	 * here, errors included, must come with a success status and a JSON object holding msg.
	 */
	private JsonObject call(String user, String method, String path, Entity<?> entity) {
		Invocation.Builder request = target("myRequests/" + path).request();
		// A null user sends no header at all, which is how errorsAnswerTheirMessage tests a
		// request with nobody signed in.
		if (user != null) {
			request.header("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((user + ":").getBytes()));
		}
		// GET and DELETE pass a null entity, so no body is sent.
		return Json.createReader(new StringReader(request.method(method, entity, String.class))).readObject();
	}

	private JsonObject create(String user, Form form) {
		return call(user, "POST", "create", Entity.form(form));
	}

	private JsonArray list(String user) {
		JsonObject answer = call(user, "GET", "list", null);
		assertEquals("OK", answer.getString("msg"));
		return answer.getJsonArray("data");
	}

	@Test
	public void createThenListShowsTheUsersRequestsOnly() {
		// The form field title comes back as name, while description keeps its key.
		assertEquals("OK", create("alice", new Form("title", "Laptop").param("description", "A new one")).getString("msg"));
		assertEquals("OK", create("alice", new Form("title", "Badge").param("description", "Lost")).getString("msg"));
		// Bob's answer is not checked; his request only has to exist so that alice's count of 2
		// shows the list is filtered by user.
		create("bob", new Form("title", "Desk"));

		JsonArray data = list("alice");
		assertEquals(2, data.size());
		assertEquals("Laptop", data.getJsonObject(0).getString("name"));
		assertEquals("A new one", data.getJsonObject(0).getString("description"));
		assertEquals("Badge", data.getJsonObject(1).getString("name"));
		assertEquals("Lost", data.getJsonObject(1).getString("description"));
		assertEquals(1, list("bob").size());
	}

	@Test
	public void showGivesOneRequest() {
		create("carol", new Form("title", "Chair"));
		// The id read from the list is used directly as the path segment for show.
		String oid = list("carol").getJsonObject(0).getString("id");

		JsonObject answer = call("carol", "GET", oid, null);
		assertEquals("OK", answer.getString("msg"));
		assertEquals(oid, answer.getJsonObject("data").getString("id"));
		assertEquals("Chair", answer.getJsonObject("data").getString("name"));
	}

	@Test
	public void deleteRemovesTheRequest() {
		create("dave", new Form("title", "Phone"));
		create("dave", new Form("title", "Screen"));
		// Index 0 is Phone, the first one created, so Screen is the only request left after the
		// delete.
		String oid = list("dave").getJsonObject(0).getString("id");

		assertEquals("OK", call("dave", "DELETE", oid, null).getString("msg"));
		JsonArray data = list("dave");
		assertEquals(1, data.size());
		assertEquals("Screen", data.getJsonObject(0).getString("name"));
	}

	@Test
	public void errorsAnswerTheirMessage() {
		assertNotEquals("OK", call(null, "GET", "list", null).getString("msg"));

		// A form without a title must be refused, and the empty list shows that nothing was
		// stored.
		assertNotEquals("OK", create("erin", new Form("description", "No title")).getString("msg"));
		assertEquals(0, list("erin").size());

		// An id that matches no request must fail for both show and delete.
		assertNotEquals("OK", call("erin", "GET", "unknown", null).getString("msg"));
		assertNotEquals("OK", call("erin", "DELETE", "unknown", null).getString("msg"));
	}
}
