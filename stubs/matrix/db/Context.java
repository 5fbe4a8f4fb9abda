// Stand-in for the host PLM server's API: a signed-in user's session, with its role.
package matrix.db;

public class Context {

	private final String user;
	private String role;

	public Context(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public String getRole() {
		return role;
	}

	public void resetRole(String role) {
		this.role = role;
	}
}
