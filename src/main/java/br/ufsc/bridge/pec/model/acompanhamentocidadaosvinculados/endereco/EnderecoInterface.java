/*
 * Read-only address view that both address entities implement, letting callers format either
 * without knowing which.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco;

public interface EnderecoInterface {

	String getNomeTipoLogradouro();

	String getLogradouro();

	String getNumero();

	String getComplemento();

	String getBairro();

	String getCep();

	String getNomeMunicipio();

	String getSiglaUf();
}
