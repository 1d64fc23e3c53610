/*
 * Response body that carries only an error description; the static error method is the usual way
 * to build one in a single call.
 */
package br.ufsc.bridge.pec.backend.rest.api.mapatiles.model;

public class MapaTilesErrorResponse {
	
	private String descricaoErro;
	
	/**
	 * Builds the instance through the setter, so the returned object already holds the given text.
	 */
	public static MapaTilesErrorResponse error(String descricaoErro) {
		MapaTilesErrorResponse response = new MapaTilesErrorResponse();
		response.setDescricaoErro(descricaoErro);
		
		return response;
	}
	
	public void setDescricaoErro(final String descricaoErro) {
		this.descricaoErro = descricaoErro;
	}
	
	public String getDescricaoErro() {
		return this.descricaoErro;
	}
}
