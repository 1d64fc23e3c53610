/*
 * Wraps the import details in a payload tagged with a fixed format version, so readers can tell
 * which content layout follows.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.DetalhesImportacaoCnesV1Dto;

public class DetalhesImportacaoCnesDto {
	private final String versao = "v1";
	private final DetalhesImportacaoCnesV1Dto content = new DetalhesImportacaoCnesV1Dto();

	public String getVersao() {
		return versao;
	}

	public DetalhesImportacaoCnesV1Dto getContent() {
		return content;
	}
}
