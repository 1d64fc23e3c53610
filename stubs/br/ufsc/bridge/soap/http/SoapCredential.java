// Stand-in for br.ufsc.bridge.soap.http.SoapCredential (the maker's SOAP library, served by no registry): the WS-Security user and password.
package br.ufsc.bridge.soap.http;

public class SoapCredential {

	private final String usuario;
	private final String senha;

	public SoapCredential(String usuario, String senha) {
		this.usuario = usuario;
		this.senha = senha;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getSenha() {
		return senha;
	}
}
