/*
 * Pairs a PedidoEnvioBase with two optional error fields; Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.pec.model.unificacaobase.PedidoEnvioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.Data;

@Data
public class CadastroEnderecoEnvioDto {
	private PedidoEnvioBase pedidoEnvioBase;
	private List<String> errorLogin;
	private LocalidadeCnesDesatualizadoDto errorImportacaoCnes;
	
	/**
	 * True only when both error fields are null, so an empty but non-null errorLogin list still
	 * counts as an error.
	 */
	public boolean isErrorEmpty() {
		return Stream.of(this.errorLogin, this.errorImportacaoCnes)
				.allMatch(Objects::isNull);
	}
}
