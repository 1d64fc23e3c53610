// Stand-in for br.ufsc.bridge.agendamento.api.envio.AgendaOnlineVersion (the maker's scheduling library, served by no registry): the client protocol version.
package br.ufsc.bridge.agendamento.api.envio;

/**
 * Version of the message protocol this client speaks, sent at login and on connection.
 */
public final class AgendaOnlineVersion {

	private static final AgendaOnlineVersion CURRENT = new AgendaOnlineVersion(1, 0);

	private final int major;
	private final int minor;

	private AgendaOnlineVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public static AgendaOnlineVersion getCurrent() {
		return CURRENT;
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}
}
